package com.calvevo.agent;

import com.calvevo.agent.config.LoadedConfig;
import com.calvevo.agent.config.loader.ConfigFileLoader;
import com.calvevo.agent.core.exception.SupportException;
import com.calvevo.agent.core.logging.AgentLogger;
import com.calvevo.agent.core.logging.AgentLoggerHolder;
import com.calvevo.agent.service.AgentServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.instrument.Instrumentation;
import java.lang.management.ManagementFactory;
import java.util.Map;
import java.util.jar.JarFile;

/**
 * The agent's entry point ({@code -javaagent:calvevo-agent.jar}) and the state the whole agent reads.
 */
public final class Agent {
    /** The API and bridge jar packed in the agent jar, for the bootstrap class loader. */
    private static final String API_JAR = "calvevo-api.jar";

    /**
     * The agent's log. The logger implements the API's Logger, so in the agent jar (even where the
     * application's class path holds the API too) it is set by premain once the API is on the bootstrap search.
     */
    public static AgentLogger logger = apiLoadable() ? AgentLoggerHolder.getAgentLogger() : null;

    /** The process id of this JVM. */
    public static int pid;
    /** An application name that overrides {@code app_name}; unset unless a host program sets it. */
    public static String calveVoAppName;
    /** The settings file of a "one agent" install and its settings; unset unless a host program sets them. */
    public static String oneAgentConfigFile;
    public static Map<String, Object> oneAgentConfigMap;
    public static String dockerContainerId;
    /** The folder of the agent's log file; unset unless a host program sets it. */
    public static String agentLogFilePath;

    private static volatile Instrumentation instrumentation;

    private Agent() {
    }

    public static String getVersion() {
        String version = Agent.class.getPackage().getImplementationVersion();
        return version == null ? "1.0.0" : version;
    }

    public static boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public static Instrumentation getInstrumentation() {
        return instrumentation;
    }

    /**
     * Starts the agent: puts the API on the bootstrap class loader's search, then starts the
     * agent's parts. A failure is logged and leaves the application running.
     */
    public static void premain(String agentArgs, Instrumentation inst) {
        try {
            instrumentation = inst;
            appendApiToBootstrap(inst);
            if (logger == null) {
                logger = AgentLoggerHolder.getAgentLogger();
            }
            AgentStart.start();
        } catch (Throwable t) {
            System.err.println("Calvevo agent failed to start: " + t);
            if (logger != null) {
                logger.severe("Calvevo agent failed to start", t);
            }
        }
    }

    /** The API can be loaded now and no start will put the packed API jar on the bootstrap search first. */
    private static boolean apiLoadable() {
        return Agent.class.getClassLoader().getResource(API_JAR) == null
                && ClassLoader.getSystemResource("com/calvevo/api/agent/Logger.class") != null;
    }

    private static void appendApiToBootstrap(Instrumentation inst) throws Exception {
        InputStream in = Agent.class.getClassLoader().getResourceAsStream(API_JAR);
        if (in == null) {
            return;
        }
        File jar = File.createTempFile("calvevo-api", ".jar");
        jar.deleteOnExit();
        OutputStream out = new FileOutputStream(jar);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        inst.appendToBootstrapClassLoaderSearch(new JarFile(jar));
    }

    /** The start order; a class of its own so that nothing in it is loaded before the API is. */
    private static final class AgentStart {
        static void start() throws Exception {
            String name = ManagementFactory.getRuntimeMXBean().getName();
            pid = Integer.parseInt(name.substring(0, name.indexOf('@')));
            logger.info("Calvevo agent {} starting, pid {}", getVersion(), pid);
            File directory = com.calvevo.agent.config.AgentDirectory.getDirectory();
            if (directory != null && new File(directory, "calvevo.uninstalled").exists()) {
                logger.warning("Calvevo agent not started: it was uninstalled ({} exists)", new File(directory, "calvevo.uninstalled"));
                return;
            }
            LoadedConfig settings;
            try {
                settings = ConfigFileLoader.loadConfig();
            } catch (SupportException e) {
                logger.warning("Calvevo agent not started: {}", e.getMessage());
                return;
            }
            Map<String, Object> properties = settings.getProperties();
            logger.info("Settings loaded from {}: app_name={}, agent_log_level={}", settings.getConfigFile(),
                    properties.get("app_name"), properties.get("agent_log_level"));
            com.calvevo.weave.plugin.PluginTransformer.install(instrumentation);
            AgentServices.start(properties);
        }
    }
}
