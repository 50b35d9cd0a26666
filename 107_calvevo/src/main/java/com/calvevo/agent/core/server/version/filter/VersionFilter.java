package com.calvevo.agent.core.server.version.filter;

/**
 * Reads an application server's info string (as {@code ServletContext.getServerInfo()} gives it)
 * into the server's name and version.
 */
public interface VersionFilter {
    /** The server's name and version, or null when the string names none. */
    ServerVersion filter(String serverInfo);
}
