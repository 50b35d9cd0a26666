package com.calvevo.agent.data;

/** A value recorded for a metric of a transaction. */
public final class MetricValue {
    private final double value;

    public MetricValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
