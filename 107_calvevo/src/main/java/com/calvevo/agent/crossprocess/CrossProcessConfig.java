package com.calvevo.agent.crossprocess;

import com.calvevo.agent.config.AgentConfig;

/**
 * The cross-application tracing settings: {@code cross_application_tracer.enabled} (true) and the
 * application's id in traces, {@code cross_process_id} (else the application id the collector gave).
 */
public class CrossProcessConfig {
    private final boolean enabled;
    private final String crossProcessId;

    public CrossProcessConfig(AgentConfig config) {
        if (config == null) {
            enabled = false;
            crossProcessId = null;
            return;
        }
        enabled = config.getProperty("cross_application_tracer.enabled", Boolean.TRUE);
        String id = config.getProperty("cross_process_id", "");
        crossProcessId = id == null || id.isEmpty() ? (config.getAppId() > 0 ? String.valueOf(config.getAppId()) : null) : id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getCrossProcessId() {
        return crossProcessId;
    }
}
