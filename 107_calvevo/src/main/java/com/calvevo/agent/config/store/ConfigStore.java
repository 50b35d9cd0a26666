package com.calvevo.agent.config.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings held beside the loaded configuration; they are part of every configuration built.
 */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    private final Map<String, Object> properties = new ConcurrentHashMap<String, Object>();

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /** The settings held, live. */
    public Map<String, Object> getProperties() {
        return properties;
    }
}
