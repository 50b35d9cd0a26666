package com.calvevo.agent.collect.sampler;

import com.calvevo.agent.stats.AgentEvent;

/**
 * Runs on the sampler thread and writes into a shared batch that is reset after each run.
 */
public interface SamplerListener
{
    /**
     * Call for sampling the target.
     * @param metrics Metrics to hold measurements.
     */
    void sample(AgentEvent metrics);
}
