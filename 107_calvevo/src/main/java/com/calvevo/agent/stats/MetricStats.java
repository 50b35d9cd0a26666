package com.calvevo.agent.stats;

import com.calvevo.agent.core.metric.Metric;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Count, total, minimum and maximum of the values recorded for one metric name.
 */
public class MetricStats {
    private final String name;
    private int count;
    private double total;
    private double min;
    private double max;
    private boolean countSet;

    public MetricStats(String name) {
        this.name = name;
    }

    public synchronized void record(float value) {
        if (count == 0 || value < min) {
            min = value;
        }
        if (count == 0 || value > max) {
            max = value;
        }
        count++;
        total += value;
    }

    public void recordValue(float value) {
        record(value);
    }

    public synchronized void setCount(int count) {
        this.count = count;
        this.countSet = true;
    }

    /**
     * Adds the values another recorded to this one's; a count the other set outright (a level, such
     * as a thread count) replaces this one's.
     */
    public void merge(MetricStats other) {
        int otherCount;
        double otherTotal;
        double otherMin;
        double otherMax;
        boolean otherCountSet;
        synchronized (other) {
            otherCount = other.count;
            otherTotal = other.total;
            otherMin = other.min;
            otherMax = other.max;
            otherCountSet = other.countSet;
        }
        synchronized (this) {
            if (otherCountSet) {
                count = otherCount;
                total = otherTotal;
                min = otherMin;
                max = otherMax;
                countSet = true;
                return;
            }
            if (otherCount == 0) {
                return;
            }
            if (count == 0 || otherMin < min) {
                min = otherMin;
            }
            if (count == 0 || otherMax > max) {
                max = otherMax;
            }
            count += otherCount;
            total += otherTotal;
        }
    }

    /** The metric as the collector takes it, or null if nothing was recorded. */
    public synchronized Metric toMetric() {
        if (count == 0) {
            return null;
        }
        Map<String, Object> value = new LinkedHashMap<String, Object>();
        value.put("count", count);
        value.put("total", total);
        value.put("min", min);
        value.put("max", max);
        return new Metric(name, value);
    }

    public synchronized void reset() {
        count = 0;
        total = 0;
        min = 0;
        max = 0;
        countSet = false;
    }
}
