package com.calvevo.agent.core.server;

import com.calvevo.agent.Agent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
    private final CountDownLatch serverPortSet = new CountDownLatch(1);

    public void setServerPort(Integer port) {
        serverPort = port;
        serverPortSet.countDown();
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

    /** What the modules reported, for the registration; waits up to the timeout for the server port. */
    public Map<String, Object> report(long portTimeoutSeconds) throws InterruptedException {
        serverPortSet.await(portTimeoutSeconds, TimeUnit.SECONDS);
        Map<String, Object> report = new HashMap<String, Object>();
        report.put("server_name", serverName);
        report.put("server_version", serverVersion);
        report.put("server_port", serverPort);
        report.put("instance_name", instanceName);
        report.put("framework_name", frameworkName);
        report.put("framework_version", frameworkVersion);
        report.put("framework_port", frameworkPort);
        return report;
    }

    @Override
    public String toString() {
        return "server=" + serverName + " " + serverVersion + ":" + serverPort + ", instance=" + instanceName
                + ", framework=" + frameworkName + " " + frameworkVersion + ":" + frameworkPort;
    }
}
