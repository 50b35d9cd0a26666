package com.calvevo.agent.config.impl;

import com.calvevo.agent.config.BaseConfig;
import com.calvevo.agent.config.ErrorCollectorConfig;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds the {@code error_collector.*} settings: {@code enabled} (true), {@code ignore_errors}
 * (comma-separated exception class names).
 */
public final class ErrorCollectorFactory extends BaseConfig implements ErrorCollectorConfig {
    private final boolean enabled;
    private final Set<String> ignoredClasses;

    private ErrorCollectorFactory(Map<String, Object> props) {
        super(props, "error_collector.");
        enabled = getProperty("enabled", true);
        ignoredClasses = new HashSet<String>(getStrings("ignore_errors"));
    }

    public static ErrorCollectorConfig create(Map<String, Object> props) {
        return new ErrorCollectorFactory(props);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isIgnoredClass(String className) {
        return ignoredClasses.contains(className);
    }
}
