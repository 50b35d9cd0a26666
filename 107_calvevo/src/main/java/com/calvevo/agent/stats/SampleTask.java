package com.calvevo.agent.stats;

/**
 * One sample of an application's metrics, copied from the samplers' batch when taken, on its way to
 * the application's next harvest.
 */
public class SampleTask {
    private final String appName;
    private final MetricBatch metrics = new MetricBatch();

    public SampleTask(String appName, AgentEvent metrics) {
        this.appName = appName;
        this.metrics.merge((MetricBatch) metrics);
    }

    public String getAppName() {
        return appName;
    }

    /** Adds the sample's metrics to the batch. */
    public void mergeInto(MetricBatch batch) {
        batch.merge(metrics);
    }
}
