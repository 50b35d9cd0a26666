package com.calvevo.agent.config;

import com.calvevo.agent.Agent;
import com.calvevo.agent.config.loader.ConfigMerger;
import com.calvevo.agent.core.listener.AgentEventListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The agent configuration of each application: the settings file merged with what the collector
 * sent for that application. The listeners hear of each change.
 */
public class ConfigService {
    private final Map<String, Object> fileProperties;
    private final AgentConfig localConfig;
    private final Map<String, AgentConfig> appConfigs = new ConcurrentHashMap<String, AgentConfig>();
    private final List<AgentEventListener> listeners = new CopyOnWriteArrayList<AgentEventListener>();

    /**
     * @param fileProperties the settings read from the settings file
     *                       ({@code config.loader.ConfigFileLoader.loadConfig().getProperties()})
     */
    public ConfigService(Map<String, Object> fileProperties) {
        this.fileProperties = fileProperties;
        this.localConfig = ConfigMerger.buildAgentConfig(fileProperties, null);
    }

    /** The configuration of the settings file alone. */
    public AgentConfig getLocalConfig() {
        return localConfig;
    }

    /** The configuration of the application the settings file names. */
    public AgentConfig getAgentConfig() {
        return getConfig(localConfig.getAppName());
    }

    /** The same as {@link #getAgentConfig()}. */
    public AgentConfig getDefaultAgentConfig() {
        return getAgentConfig();
    }

    /** The same as {@link #getAgentConfig()}. */
    public AgentConfig getDefaultConfig() {
        return getAgentConfig();
    }

    /** The same as {@link #getAgentConfig()}. */
    public AgentConfig getConfig() {
        return getAgentConfig();
    }

    /** The configuration of an application; that of the settings file until the collector sent one. */
    public AgentConfig getConfig(String appName) {
        AgentConfig config = appName == null ? null : appConfigs.get(appName);
        return config == null ? localConfig : config;
    }

    public ErrorCollectorConfig getErrorCollectorConfig(String appName) {
        return getConfig(appName).getErrorCollectorConfig();
    }

    /** Whether HTTP headers are recorded in the application's traces ({@code capture_headers}, true). */
    public boolean isCaptureHeadersEnabled(String appName) {
        return getConfig(appName).getProperty("capture_headers", true);
    }

    /**
     * Applies the settings the collector sent for an application (its {@code init} answer or a
     * change) and tells the listeners.
     */
    public void updateConfig(String appName, Map<String, Object> serverConfig) {
        AgentConfig config = ConfigMerger.buildAgentConfig(fileProperties, serverConfig);
        appConfigs.put(appName, config);
        for (AgentEventListener listener : listeners) {
            try {
                listener.configChanged(appName, config);
            } catch (Throwable t) {
                Agent.logger.warning("A configuration listener failed: {}", t.toString());
            }
        }
    }

    public void addListener(AgentEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AgentEventListener listener) {
        listeners.remove(listener);
    }
}
