package com.calvevo.agent.core.context;

import com.calvevo.agent.config.AgentConfig;

/** What the agent's process is known by: the application it reports and the log identifier it logs with. */
public class ContextInfo implements AgentContext {
    private final String appName;
    private final String logIdentifier;

    public ContextInfo(AgentConfig config, String logIdentifier) {
        this.appName = config.getAppName();
        this.logIdentifier = logIdentifier;
    }
}
