package com.calvevo.agent.core.server.version.filter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads {@code name/version} ("Apache Tomcat/7.0.82", "JBoss Web/2.1.3.GA") or {@code name version}
 * ("WebServer 8.5"); a string without a version gives the whole string as the name.
 */
public class DefaultVersionFilter implements VersionFilter {
    private static final Pattern NAME_VERSION = Pattern.compile("^(.*?)\\s+v?(\\d[\\w.\\-]*).*$");

    @Override
    public ServerVersion filter(String serverInfo) {
        if (serverInfo == null || serverInfo.trim().isEmpty()) {
            return null;
        }
        String info = serverInfo.trim();
        int slash = info.lastIndexOf('/');
        if (slash > 0 && slash < info.length() - 1) {
            return new ServerVersion(info.substring(0, slash).trim(), info.substring(slash + 1).trim());
        }
        Matcher matcher = NAME_VERSION.matcher(info);
        if (matcher.matches()) {
            return new ServerVersion(matcher.group(1), matcher.group(2));
        }
        return new ServerVersion(info, null);
    }
}
