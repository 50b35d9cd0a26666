package com.calvevo.agent;

import com.calvevo.agent.service.AgentServices;

/**
 * Whether the samplers sample: {@code cpu_sampling_enabled} of the current configuration.
 */
public class SamplingPolicy {

    public boolean isEnabled() {
        return AgentServices.getConfigService().getAgentConfig().isCpuSamplingEnabled();
    }
}
