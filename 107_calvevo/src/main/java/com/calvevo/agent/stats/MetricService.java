package com.calvevo.agent.stats;

import com.calvevo.agent.proxy.MetricAggregator;

/**
 * Counts the metrics recorded outside any action into the agent's metric batch.
 */
public class MetricService {
    private final MetricBatch batch = new MetricBatch();
    private final MetricAggregator aggregator = new MetricAggregator() {
        @Override
        public void incrementCounter(String name) {
            batch.getCountMetric(name).record(1f);
        }
    };

    /** The aggregator that counts into the batch. */
    public MetricAggregator getMetricAggregator() {
        return aggregator;
    }
}
