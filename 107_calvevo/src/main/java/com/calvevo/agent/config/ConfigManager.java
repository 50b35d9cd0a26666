package com.calvevo.agent.config;

/**
 * The configurations by where they come from: the settings file alone, or merged with what the
 * collector sent. A view of a {@link ConfigService}.
 */
public class ConfigManager {
    private final ConfigService configService;

    public ConfigManager(ConfigService configService) {
        this.configService = configService;
    }

    /** The configuration of an application. */
    public AgentConfig getConfig(String appName) {
        return configService.getConfig(appName);
    }

    /** The configuration of the settings file alone. */
    public AgentConfig getLocalConfig() {
        return configService.getLocalConfig();
    }

    /** The configuration of the default application, with what the collector sent for it. */
    public AgentConfig getServerConfig() {
        return configService.getAgentConfig();
    }
}
