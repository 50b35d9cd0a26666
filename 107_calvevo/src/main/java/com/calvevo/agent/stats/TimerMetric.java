package com.calvevo.agent.stats;

import com.calvevo.agent.core.metric.Metric;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Calls and their total time, in milliseconds, for one metric name.
 */
public class TimerMetric {
    private final String name;
    private int callCount;
    private long totalMillis;
    private long remainderNanos;

    public TimerMetric(String name) {
        this.name = name;
    }

    public synchronized void recordResponseTime(long time, TimeUnit unit) {
        callCount++;
        addNanos(unit.toNanos(time));
    }

    private void addNanos(long nanos) {
        long sum = remainderNanos + nanos;
        long millis = TimeUnit.NANOSECONDS.toMillis(sum);
        totalMillis += millis;
        remainderNanos = sum - TimeUnit.MILLISECONDS.toNanos(millis);
    }

    public synchronized void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    /** Adds the calls and time another recorded to this one's. */
    public void merge(TimerMetric other) {
        int otherCalls;
        long otherMillis;
        long otherNanos;
        synchronized (other) {
            otherCalls = other.callCount;
            otherMillis = other.totalMillis;
            otherNanos = other.remainderNanos;
        }
        synchronized (this) {
            callCount += otherCalls;
            totalMillis += otherMillis;
            addNanos(otherNanos);
        }
    }

    /** The metric as the collector takes it ({@code total} in ms), or null if nothing was recorded. */
    public synchronized Metric toMetric() {
        if (callCount == 0) {
            return null;
        }
        Map<String, Object> value = new LinkedHashMap<String, Object>();
        value.put("count", callCount);
        value.put("total", totalMillis);
        return new Metric(name, value);
    }
}
