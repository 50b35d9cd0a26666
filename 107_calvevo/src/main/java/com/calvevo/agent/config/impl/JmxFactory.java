package com.calvevo.agent.config.impl;

import com.calvevo.agent.config.BaseConfig;
import com.calvevo.agent.config.JmxConfig;

import java.util.Map;

/**
 * Builds the {@code jmx.*} settings: {@code enabled} (true).
 */
public final class JmxFactory extends BaseConfig implements JmxConfig {
    private final boolean enabled;

    private JmxFactory(Map<String, Object> props) {
        super(props, "jmx.");
        enabled = getProperty("enabled", true);
    }

    public static JmxConfig create(Map<String, Object> props) {
        return new JmxFactory(props);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
