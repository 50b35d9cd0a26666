package com.calvevo.agent.config;

import java.io.File;

/**
 * Finds the settings file: {@code calvevo.properties} in the agent's folder.
 */
public final class ConfigFileLocator {
    public static final String CONFIG_FILE_NAME = "calvevo.properties";

    private ConfigFileLocator() {
    }

    /** The settings file, or null when there is none. */
    public static File locateConfigFile() {
        File directory = getAgentBaseDirectory();
        File file = directory == null ? null : new File(directory, CONFIG_FILE_NAME);
        return file != null && file.isFile() ? file : null;
    }

    /** The agent's folder (that of the agent jar), or null. */
    public static File getAgentBaseDirectory() {
        return AgentDirectory.getDirectory();
    }
}
