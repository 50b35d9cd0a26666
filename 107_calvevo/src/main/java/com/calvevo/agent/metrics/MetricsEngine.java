package com.calvevo.agent.metrics;

import com.calvevo.agent.stats.MetricBatch;

/**
 * The metrics recorded outside a harvest listener's batch; the next harvest to complete takes them
 * into its batch.
 */
public class MetricsEngine {
    private MetricBatch pending = new MetricBatch();

    public synchronized void add(MetricBatch metrics) {
        pending.merge(metrics);
    }

    /** The metrics added since the last call, for a harvest. */
    public synchronized MetricBatch drain() {
        MetricBatch metrics = pending;
        pending = new MetricBatch();
        return metrics;
    }
}
