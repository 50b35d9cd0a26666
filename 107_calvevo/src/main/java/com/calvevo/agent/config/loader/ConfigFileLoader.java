/*
 * Reads the located configuration file into a map and wraps it, together with the optional
 * one-agent file and map from Agent's static fields, into a FileConfig; failures to locate or read
 * the file surface as SupportException.
 */
package com.calvevo.agent.config.loader;

import com.calvevo.agent.Agent;
import com.calvevo.agent.config.ConfigFileLocator;
import com.calvevo.agent.config.LoadedConfig;
import com.calvevo.agent.config.impl.FileConfig;
import com.calvevo.agent.core.exception.SupportException;

import java.io.File;
import java.text.MessageFormat;
import java.util.Map;

public class ConfigFileLoader {

    public static LoadedConfig loadConfig() throws SupportException {
        java.io.File configFile = findConfigFile();
        Map<String, Object> configMap = readConfigFile(configFile);

        // The one-agent file stays null when Agent.oneAgentConfigFile is unset, while the
        // one-agent map is passed on unchanged.
        java.io.File oneAgentFile = null;
        if (Agent.oneAgentConfigFile != null) {
            oneAgentFile = new java.io.File(Agent.oneAgentConfigFile);
        }

        return new FileConfig(configFile, configMap, oneAgentFile, Agent.oneAgentConfigMap);
    }

    public static Map<String, Object> readConfigFile(File configFile) throws SupportException {
        // getPath runs before the try, so a null argument throws NullPointerException rather than
        // SupportException.
        Agent.logger.info("Loading configuration file \"{}\"", configFile.getPath());

        try {
            return com.calvevo.agent.config.ConfigFileLoader.load(configFile);
        } catch (Exception configurationReadError) {
            // Any read or parse failure becomes a SupportException that names the absolute path
            // and keeps the original exception as its cause.
            String errorMsg = MessageFormat.format(
                "An error occurred reading the configuration file {0}. "
                + "Check the permissions and format of the file. - {1}",
                    configFile.getAbsolutePath(), configurationReadError.toString());
            throw new SupportException(errorMsg, configurationReadError);
        }
    }

    private static java.io.File findConfigFile() throws SupportException {
        java.io.File configFile = ConfigFileLocator.locateConfigFile();
        if (configFile == null) {
            throw new SupportException("Failed to find the configuration file");
        }

        return configFile;
    }
}
