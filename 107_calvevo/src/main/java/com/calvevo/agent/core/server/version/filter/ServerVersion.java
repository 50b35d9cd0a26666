package com.calvevo.agent.core.server.version.filter;

/**
 * An application server's name (the dispatcher the agent reports) and version.
 */
public class ServerVersion {
    private final String dispatcherName;
    private final String version;

    public ServerVersion(String dispatcherName, String version) {
        this.dispatcherName = dispatcherName;
        this.version = version;
    }

    public String getDispatcherName() {
        return dispatcherName;
    }

    public String getVersion() {
        return version;
    }

    /** Whether a server name is known. */
    public boolean isSet() {
        return dispatcherName != null;
    }

    @Override
    public String toString() {
        return dispatcherName + " " + version;
    }
}
