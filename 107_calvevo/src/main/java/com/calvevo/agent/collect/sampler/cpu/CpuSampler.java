/*
 * Turns cumulative process CPU time into per-interval metrics. Each sample reads the running total
 * from the subclass, subtracts the previous reading, and divides the difference by elapsed wall
 * time times processor count. Results go to CPU/NULL/UserTime and CPU/NULL/UserUtilization, and
 * the first reading is skipped because there is no earlier one to compare.
 */
package com.calvevo.agent.collect.sampler.cpu;

import com.calvevo.agent.Agent;
import com.calvevo.agent.stats.AgentEvent;
import com.calvevo.agent.util.TimeUtils;
import com.calvevo.agent.system.ProcessorInfo;

public abstract class CpuSampler {
    /**
     * The value -1 marks "no previous reading", matching the -1 that readProcessCpuTime returns
     * when the time is unavailable.
     */
    private double lastProcessCpuTime = -1.0D;
    private long lastNanoTime;
    private final int processorCount = ProcessorInfo.getProcessorCount();

    protected CpuSampler() {
    }

    protected abstract double readProcessCpuTime();

    public void sample(AgentEvent metrics) {
        double currentProcessCpuTime = this.readProcessCpuTime();
        if (currentProcessCpuTime == -1.0D) {
            Agent.logger.warning("Cannot get current process time.");
        } else {
            double previousProcessCpuTime = this.lastProcessCpuTime;
            double userTimeDelta = currentProcessCpuTime - previousProcessCpuTime;
            this.lastProcessCpuTime = currentProcessCpuTime;
            long nanoTime = System.nanoTime();
            long elapsedNanos = nanoTime - this.lastNanoTime;
            this.lastNanoTime = nanoTime;
            double elapsedMillis = TimeUtils.toMillis(elapsedNanos);
            double userTimeMillis = TimeUtils.toMillis(userTimeDelta);
            // Example: 400 ms of CPU over 1000 ms of wall time on 4 processors gives 400 * 100 /
            // (1000 * 4) = 10 percent.
            double currentUsageRatio = userTimeMillis * 100.0D / (elapsedMillis * (double) this.processorCount);
            // On the first sample the previous value is -1 and lastNanoTime is 0, so the interval
            // is not real and nothing is recorded; a negative delta is dropped as well.
            if (previousProcessCpuTime > 0.0D && userTimeMillis >= 0.0D) {
                if (!Double.isNaN(userTimeMillis) && !Double.isInfinite(userTimeMillis)) {
                    metrics.getMetric("CPU/NULL/UserTime").record((float) userTimeMillis);
                }

                if (!Double.isNaN(currentUsageRatio) && !Double.isInfinite(currentUsageRatio)) {
                    metrics.getMetric("CPU/NULL/UserUtilization").record((float) currentUsageRatio);
                }
            }

        }
    }
}
