package com.calvevo.agent.stats;

/**
 * The agent's own metrics (such as {@code AgentCheck/Harvest/...}), gathered until a harvest takes them.
 */
public class StatsService {
    private final MetricBatch metrics = new MetricBatch();

    /** Records a value of the named metric. */
    public void recordMetric(String name, float value) {
        metrics.getMetric(name).record(value);
    }

    /** The metrics gathered so far. */
    public MetricBatch getStatsEngine() {
        return metrics;
    }
}
