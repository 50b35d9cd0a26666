package com.calvevo.agent.stats;

/**
 * Count, total, minimum and maximum of the values recorded for one metric name.
 */
public class MetricStats {
    private final String name;
    private int count;
    private double total;
    private double min;
    private double max;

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
    }

    public synchronized void reset() {
        count = 0;
        total = 0;
        min = 0;
        max = 0;
    }
}
