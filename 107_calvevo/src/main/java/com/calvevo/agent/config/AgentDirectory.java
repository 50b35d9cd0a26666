package com.calvevo.agent.config;

import com.calvevo.agent.Agent;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;

/**
 * The agent's install folder: the folder of the jar that holds {@link Agent}.
 */
public final class AgentDirectory {

    private AgentDirectory() {
    }

    /** The path of the agent jar, or null when the agent does not run from a jar. */
    public static String getAgentJarPath() {
        try {
            URL location = Agent.class.getProtectionDomain().getCodeSource().getLocation();
            File file = new File(URLDecoder.decode(location.getFile(), "UTF-8"));
            return file.isFile() && file.getName().endsWith(".jar") ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The folder of the agent jar, or null when the agent does not run from a jar. */
    public static File getDirectory() {
        String jar = getAgentJarPath();
        return jar == null ? null : new File(jar).getParentFile();
    }

    /** The folder where agent updates are downloaded ({@code <agent folder>/update}), or null. */
    public static File getUpdateDir() {
        File directory = getDirectory();
        return directory == null ? null : new File(directory, "update");
    }
}
