/*
 * Turns garbage collector activity into per-harvest metrics. Once started, it registers itself
 * with the harvest service. On each harvest it reads every collector's MXBean and keeps the last
 * seen count and time per collector name. It records the differences since the previous harvest
 * into the event's timer and count metrics.
 */
package com.calvevo.agent.services;

import com.calvevo.agent.Agent;
import com.calvevo.agent.c.listener.HarvestListener;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.stats.AgentEvent;
import com.calvevo.agent.stats.TimerMetric;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 代表Java垃圾回收器的状态信息
 */
public class GcMetricsSampler extends AbstractService implements HarvestListener {

    // 每一个名字代表一个回收器，求出它的状态信息，垃圾回收的时间等
    private final Map<String, CollectorStats> gcStats = new HashMap<String, CollectorStats>();

    public GcMetricsSampler() {
        super("Calvevo GC ISampler");
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void doStart() {
        AgentServices.getHarvestService().addHarvestListener(this);
    }

    @Override
    protected void doStop() {
    }

    /**
     * 收获结果
     */
    @Override
    public synchronized void harvest(String metricHost, AgentEvent pse) {
        try {
            harvestGcMetrics(pse);
        } catch (Exception exception) {

            Agent.logger.debug("Error harvesting GC metrics for {}: {}", metricHost, exception);
        }
    }

    private void harvestGcMetrics(AgentEvent pse) {

        for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {

            CollectorStats stats = gcStats.get(gc.getName());

            // The first sighting of a collector only stores a baseline, so that collector produces
            // no metrics until the next harvest.
            if (stats == null) {
                CollectorStats cs = new CollectorStats(gc);
                gcStats.put(gc.getName(), cs);
            } else {
                stats.update(gc, pse);
            }
        }
    }

    /**
     * 垃圾回收状态的缓冲
     */
    private class CollectorStats {

        private long lastCount;

        private long lastTime;

        public CollectorStats(GarbageCollectorMXBean gc) {

            lastCount = gc.getCollectionCount();

            lastTime = gc.getCollectionTime();
        }

        /**
         * Example: a stored count of 10 and time of 150 ms, with new readings of 13 and 180, give
         * a count of 3 and a time of 30. These are recorded as GC/<name>/Time with call count 3,
         * and GC/<name>/Count with value 3. When the count is zero nothing is recorded, though the
         * baseline still moves forward.
         */
        private void update(GarbageCollectorMXBean gc, AgentEvent pse) {
            long lastCount = this.lastCount;
            long lastTime = this.lastTime;
            this.lastCount = gc.getCollectionCount();
            this.lastTime = gc.getCollectionTime();
            long count = this.lastCount - lastCount;
            long time = this.lastTime - lastTime;

            if (count > 0) {
                String collectorMetricPrefix = "GC/" + gc.getName();

                TimerMetric metric = pse.getTimerMetric(collectorMetricPrefix + "/Time");
                metric.recordResponseTime(time, TimeUnit.MILLISECONDS);
                metric.setCallCount((int) count);
                pse.getCountMetric(collectorMetricPrefix + "/Count").recordValue((float) (int) count);

            }
        }
    }
}
