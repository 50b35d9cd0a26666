package com.calvevo.agent.config;

/**
 * Supplies the agent configuration to {@link com.calvevo.agent.config.loader.ConfigHolder}.
 */
public interface ConfigProvider {

    AgentConfig getConfig();
}
