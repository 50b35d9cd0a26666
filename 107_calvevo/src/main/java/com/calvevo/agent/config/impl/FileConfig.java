package com.calvevo.agent.config.impl;

import com.calvevo.agent.config.LoadedConfig;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings read from the settings file; the settings of a "one agent" install, when there
 * is one, are added to them and win over them.
 */
public class FileConfig implements LoadedConfig {
    private final File configFile;
    private final Map<String, Object> properties;

    /**
     * @param configFile   the settings file read
     * @param configMap    its settings
     * @param oneAgentFile the "one agent" settings file, or null
     * @param oneAgentMap  the "one agent" settings, or null
     */
    public FileConfig(File configFile, Map<String, Object> configMap, File oneAgentFile,
                      Map<String, Object> oneAgentMap) {
        this.configFile = configFile;
        Map<String, Object> merged = new HashMap<String, Object>();
        if (configMap != null) {
            merged.putAll(configMap);
        }
        if (oneAgentMap != null) {
            merged.putAll(oneAgentMap);
        }
        this.properties = Collections.unmodifiableMap(merged);
    }

    @Override
    public File getConfigFile() {
        return configFile;
    }

    @Override
    public Map<String, Object> getProperties() {
        return properties;
    }
}
