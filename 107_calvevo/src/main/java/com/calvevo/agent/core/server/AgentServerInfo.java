package com.calvevo.agent.core.server;

import com.calvevo.agent.core.server.version.filter.ServerVersion;

/**
 * The application server detected from its own info string: kept once set, and written to the
 * environment.
 */
public class AgentServerInfo {
    private final Environment environment;
    private volatile ServerVersion info = new ServerVersion(null, null);

    public AgentServerInfo(Environment environment) {
        this.environment = environment;
    }

    /** The detected server; {@code isSet()} is false until one is set. */
    public ServerVersion getInfo() {
        return info;
    }

    public void setServerInfo(String dispatcherName, String version) {
        info = new ServerVersion(dispatcherName, version);
        environment.setServerInfo(dispatcherName, version);
    }
}
