package com.calvevo.agent.service;

import com.calvevo.agent.Agent;
import com.calvevo.agent.c.listener.EventComponent;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.config.ConfigManager;
import com.calvevo.agent.config.ConfigService;
import com.calvevo.agent.core.logging.AgentLoggerHolder;
import com.calvevo.agent.services.AgentService;

import java.util.Map;

/**
 * The agent's services, created and started at start, and reached from everywhere by these getters.
 */
public final class AgentServices {
    private static final AgentServices INSTANCE = new AgentServices();

    private static volatile ConfigService configService;
    private static volatile ConfigManager configManager;
    private static volatile EventComponent eventComponent;
    private volatile boolean started;

    private AgentServices() {
    }

    /**
     * Builds the configuration from the settings file's properties, sends the log to the file it
     * names, then creates and starts the services in their order; one that fails to start is logged
     * and the others go on.
     */
    public static void start(Map<String, Object> fileProperties) {
        configService = new ConfigService(fileProperties);
        configManager = new ConfigManager(configService);
        AgentConfig config = configService.getAgentConfig();
        AgentLoggerHolder.configure(config);
        Agent.logger.info("Configuration: app_name={}, agent_log_level={}", config.getAppName(), config.getAgentLogLevel());
        eventComponent = start(new EventComponent());
        INSTANCE.started = true;
    }

    private static <T extends AgentService> T start(T service) {
        try {
            service.start();
        } catch (Exception e) {
            Agent.logger.warning("Service {} failed to start: {}", service.getName(), e);
        }
        return service;
    }

    /** The registry itself, for the state of the agent as a whole. */
    public static AgentServices getInstance() {
        return INSTANCE;
    }

    /** Whether the start has created and started the services. */
    public boolean isStarted() {
        return started;
    }

    /** The agent's configuration. */
    public AgentConfig getConfig() {
        return configService.getAgentConfig();
    }

    public static ConfigService getConfigService() {
        return configService;
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    /** The event bus. */
    public static EventComponent getEventComponent() {
        return eventComponent;
    }
}
