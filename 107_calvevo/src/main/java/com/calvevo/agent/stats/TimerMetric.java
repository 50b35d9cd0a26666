package com.calvevo.agent.stats;

import java.util.concurrent.TimeUnit;

/**
 * Calls and their total time, in milliseconds, for one metric name.
 */
public class TimerMetric {
    private final String name;
    private int callCount;
    private long totalMillis;

    public TimerMetric(String name) {
        this.name = name;
    }

    public synchronized void recordResponseTime(long time, TimeUnit unit) {
        callCount++;
        totalMillis += unit.toMillis(time);
    }

    public synchronized void setCallCount(int callCount) {
        this.callCount = callCount;
    }
}
