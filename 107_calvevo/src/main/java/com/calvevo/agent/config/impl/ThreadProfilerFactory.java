package com.calvevo.agent.config.impl;

import com.calvevo.agent.config.BaseConfig;
import com.calvevo.agent.config.ThreadProfilerConfig;

import java.util.Collections;
import java.util.Map;

/**
 * Reads only "enabled" under "thread_profiler.", which defaults to true.
 */
public final class ThreadProfilerFactory extends BaseConfig implements ThreadProfilerConfig
{
    public static final String ENABLED_KEY = "enabled";
    public static final boolean DEFAULT_ENABLED = true;
    public static final String PREFIX = "thread_profiler.";
    private final boolean enabled;

    private ThreadProfilerFactory(Map<String, Object> props) {
        super(props, PREFIX);
        this.enabled = getPropertyOrDefault(ENABLED_KEY, DEFAULT_ENABLED);
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public static ThreadProfilerConfig create(Map<String, Object> properties)
    {
        // A null map means all defaults, so the profiler is enabled.
        if (properties == null) {
            properties = Collections.emptyMap();
        }
        return new ThreadProfilerFactory(properties);
    }
}
