package com.calvevo.agent.metrics;

import com.calvevo.agent.stats.MetricBatch;

/**
 * Makes the metrics handed to the {@link MetricsEngine}.
 */
public final class MetricBuilder {
    private MetricBuilder() {
    }

    /** A metric of the name that recorded the value once. */
    public static MetricBatch create(String name, float value) {
        MetricBatch metric = new MetricBatch();
        metric.getMetric(name).recordValue(value);
        return metric;
    }
}
