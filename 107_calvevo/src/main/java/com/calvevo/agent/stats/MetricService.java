package com.calvevo.agent.stats;

import com.calvevo.agent.metrics.MetricBuilder;
import com.calvevo.agent.proxy.MetricAggregator;
import com.calvevo.agent.service.AgentServices;

/**
 * Counts the metrics recorded outside any action into the metrics the next harvest sends.
 */
public class MetricService {
    private final MetricAggregator aggregator = new MetricAggregator() {
        @Override
        public void incrementCounter(String name) {
            AgentServices.getMetrics().add(MetricBuilder.create(name, 1f));
        }
    };

    /** The aggregator that counts into the batch. */
    public MetricAggregator getMetricAggregator() {
        return aggregator;
    }
}
