package com.calvevo.agent.config.impl;

import com.calvevo.agent.config.BaseConfig;
import com.calvevo.agent.config.ReinstrumentConfig;

import java.util.Collections;
import java.util.Map;

/**
 * Reads "enabled" and "attributes_enabled" under PREFIX.
 */
public class ReinstrumentFactory extends BaseConfig implements ReinstrumentConfig{
    public static final String ENABLED_KEY = "enabled";

    public static final Boolean DEFAULT_ENABLED = Boolean.TRUE;

    public static final String PREFIX = "calvevo.config.reinstrument.";

    public static final String ATTRIBUTES_ENABLED_KEY = "attributes_enabled";

    public static final Boolean DEFAULT_ATTRIBUTES_ENABLED = Boolean.FALSE;

    private final boolean enabled;
    private final boolean attributesEnabled;

    /**
     * Public, but only create substitutes an empty map for null.
     */
    public ReinstrumentFactory(Map<String, Object> props) {
        super(props, PREFIX);
        // Reinstrumentation defaults to on and attribute support to off. A missing key takes these
        // defaults.
        this.enabled = getPropertyOrDefault(ENABLED_KEY, DEFAULT_ENABLED);
        this.attributesEnabled = getPropertyOrDefault(ATTRIBUTES_ENABLED_KEY, DEFAULT_ATTRIBUTES_ENABLED);
    }

    public static ReinstrumentFactory create(Map<String, Object> properties)
    {
        if (properties == null) {
            properties = Collections.emptyMap();
        }
        return new ReinstrumentFactory(properties);
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean isAttributesEnabled() {
        return this.attributesEnabled;
    }
}
