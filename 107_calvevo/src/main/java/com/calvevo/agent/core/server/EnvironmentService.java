package com.calvevo.agent.core.server;

/**
 * Holds the environment of the process and the detected application server.
 */
public class EnvironmentService {
    private final Environment environment = new Environment();
    private final AgentServerInfo agentServerInfo = new AgentServerInfo(environment);

    public Environment getEnvironment() {
        return environment;
    }

    public AgentServerInfo getAgentServerInfo() {
        return agentServerInfo;
    }
}
