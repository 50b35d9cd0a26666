package com.calvevo.agent.config.impl;

import com.calvevo.agent.Agent;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.config.ConfigProvider;
import com.calvevo.agent.config.loader.ConfigFileLoader;
import com.calvevo.agent.config.loader.ConfigMerger;

/**
 * Provides the configuration of the settings file, read once when first asked for; the defaults
 * when the file cannot be read.
 */
public class DefaultConfigProvider implements ConfigProvider {
    private volatile AgentConfig config;

    @Override
    public AgentConfig getConfig() {
        if (config == null) {
            synchronized (this) {
                if (config == null) {
                    config = load();
                }
            }
        }
        return config;
    }

    private static AgentConfig load() {
        try {
            return ConfigMerger.buildAgentConfig(ConfigFileLoader.loadConfig().getProperties(), null);
        } catch (Exception e) {
            Agent.logger.warning("Unable to load the configuration, using the defaults: {}", e.toString());
            return AgentConfigImpl.create(null);
        }
    }
}
