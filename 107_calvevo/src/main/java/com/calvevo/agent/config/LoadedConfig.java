package com.calvevo.agent.config;

import java.io.File;
import java.util.Map;

/**
 * The settings read at start, before the collector's are merged in.
 */
public interface LoadedConfig {

    /** The settings file read. */
    File getConfigFile();

    /** The settings, key to typed value. */
    Map<String, Object> getProperties();
}
