package com.calvevo.agent.stats;

import com.calvevo.agent.c.listener.HarvestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Gathers the samplers' samples of each application until its next harvest, which takes them into
 * the batch it sends.
 */
public class SampleTaskQueue implements HarvestListener {
    private final Map<String, MetricBatch> pending = new HashMap<String, MetricBatch>();

    /** Adds the sample to its application's metrics of the next harvest. */
    public synchronized void add(SampleTask task) {
        MetricBatch batch = pending.get(task.getAppName());
        if (batch == null) {
            batch = new MetricBatch();
            pending.put(task.getAppName(), batch);
        }
        task.mergeInto(batch);
    }

    @Override
    public void harvest(String appName, AgentEvent data) {
        MetricBatch batch;
        synchronized (this) {
            batch = pending.remove(appName);
        }
        if (batch != null) {
            ((MetricBatch) data).merge(batch);
        }
    }
}
