/*
 * On each sample, records the JVM's live thread count and the number of threads deadlocked on
 * object monitors into the given metric batch.
 */
package com.calvevo.agent.collect.sampler;

import com.calvevo.agent.Agent;
import com.calvevo.agent.stats.AgentEvent;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.security.AccessControlException;

public class ThreadCountSampler implements SamplerListener {
    private final ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();

    public ThreadCountSampler() {
    }

    @Override
    public void sample(AgentEvent metrics) {
        int threadCount = this.threadBean.getThreadCount();
        metrics.getMetric("Thread/NULL/All").setCount(threadCount);
        long[] blockingThreadIds;
        try {
            // Only monitor deadlocks are counted here; an AccessControlException is logged at fine
            // level and then counted as zero.
            blockingThreadIds = this.threadBean.findMonitorDeadlockedThreads();
        } catch (AccessControlException ex) {
            if (Agent.logger.isFineEnabled()) {
                Agent.logger.fine("An error occurred calling ThreadMXBean.findMonitorDeadlockedThreads: {}", ex);
            }
            blockingThreadIds = new long[0];
        }
        // findMonitorDeadlockedThreads returns null when no threads are deadlocked, and that case
        // is recorded as 0.
        int blockingThreadCount = blockingThreadIds == null ? 0 : blockingThreadIds.length;
        metrics.getMetric("Thread/Deadlocks/All").setCount(blockingThreadCount);
    }
}
