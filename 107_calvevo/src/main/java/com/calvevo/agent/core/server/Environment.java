package com.calvevo.agent.core.server;

import com.calvevo.agent.Agent;

/**
 * What the agent knows of the process it runs in: the application server and framework with their
 * versions and ports, and the instance name; set by the instrumentation through the API.
 */
public class Environment {
    private volatile Integer serverPort;
    private volatile String serverName;
    private volatile String serverVersion;
    private volatile String instanceName;
    private volatile Integer frameworkPort;
    private volatile String frameworkName;
    private volatile String frameworkVersion;

    public void setServerPort(Integer port) {
        serverPort = port;
        Agent.logger.debug("Environment: server port {}", port);
    }

    public void setServerInfo(String name, String version) {
        serverName = name;
        serverVersion = version;
        Agent.logger.info("Environment: server {} {}", name, version);
    }

    public void setInstanceName(String name) {
        instanceName = name;
        Agent.logger.debug("Environment: instance name {}", name);
    }

    public void setFrameworkPort(Integer port) {
        frameworkPort = port;
        Agent.logger.debug("Environment: framework port {}", port);
    }

    public void setFrameworkInfo(String name, String version) {
        frameworkName = name;
        frameworkVersion = version;
        Agent.logger.info("Environment: framework {} {}", name, version);
    }

    @Override
    public String toString() {
        return "server=" + serverName + " " + serverVersion + ":" + serverPort + ", instance=" + instanceName
                + ", framework=" + frameworkName + " " + frameworkVersion + ":" + frameworkPort;
    }
}
