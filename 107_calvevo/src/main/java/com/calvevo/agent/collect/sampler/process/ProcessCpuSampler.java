package com.calvevo.agent.collect.sampler.process;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.sampler.SamplerListener;
import com.calvevo.agent.collect.sampler.cpu.CpuSampler;
import com.calvevo.agent.collect.sampler.cpu.OsCpuTimeSampler;
import com.calvevo.agent.collect.sampler.cpu.ProcStatCpuSampler;
import com.calvevo.agent.stats.AgentEvent;
import com.calvevo.agent.stats.MetricBatch;

import java.io.File;

/**
 * Samples the CPU time of the agent's process ({@code CPU/NULL/UserTime}, {@code CPU/NULL/UserUtilization}),
 * read from {@code /proc/self/stat} where there is one, else from the operating system MXBean.
 */
public class ProcessCpuSampler implements SamplerListener {
    private static final File PROC_SELF_STAT = new File("/proc/self/stat");
    private CpuSampler sampler;

    /** Picks where the CPU time is read, and reads it once so the first sample has a time to start from. */
    public void init() {
        if (PROC_SELF_STAT.canRead()) {
            try {
                sampler = new ProcStatCpuSampler(PROC_SELF_STAT);
            } catch (Exception e) {
                Agent.logger.debug("Cannot read the CPU time from {}: {}", PROC_SELF_STAT, e.toString());
            }
        }
        if (sampler == null) {
            try {
                sampler = new OsCpuTimeSampler();
            } catch (RuntimeException e) {
                Agent.logger.debug("Cannot read the CPU time from the operating system MXBean: {}", e.toString());
                return;
            }
        }
        sampler.sample(new MetricBatch());
    }

    @Override
    public void sample(AgentEvent metrics) {
        if (sampler != null) {
            sampler.sample(metrics);
        }
    }
}
