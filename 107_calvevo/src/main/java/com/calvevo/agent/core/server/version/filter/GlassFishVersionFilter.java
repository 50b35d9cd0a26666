package com.calvevo.agent.core.server.version.filter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads GlassFish's server info ("GlassFish Server Open Source Edition 4.1.1",
 * "Oracle GlassFish Server 3.1.2.2 (build 5)", "Sun GlassFish Enterprise Server v2.1") as
 * GlassFish and the first version number after its name; other strings as the default filter does.
 */
public class GlassFishVersionFilter implements VersionFilter {
    private static final String NAME = "GlassFish";
    private static final Pattern VERSION = Pattern.compile("GlassFish\\D*?v?(\\d+(?:\\.\\d+)*)");
    private final VersionFilter fallback = new DefaultVersionFilter();

    @Override
    public ServerVersion filter(String serverInfo) {
        if (serverInfo == null || !serverInfo.contains(NAME)) {
            return fallback.filter(serverInfo);
        }
        Matcher matcher = VERSION.matcher(serverInfo);
        return new ServerVersion(NAME, matcher.find() ? matcher.group(1) : null);
    }
}
