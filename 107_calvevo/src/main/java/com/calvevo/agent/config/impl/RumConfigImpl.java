/*
 * Holds the page-monitoring settings read from the "rum." section passed in by the agent
 * configuration: an enabled flag (default true), a sample ratio (default 1.0) and an unmodifiable
 * set of disabled pages, all fixed at construction.
 */
package com.calvevo.agent.config.impl;

import com.calvevo.agent.config.BaseConfig;
import com.calvevo.agent.config.RumConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class RumConfigImpl extends BaseConfig implements RumConfig {
    private final boolean enabled;
    private final Set<String> disabledPages;
    private double sampleRatio;

    private RumConfigImpl(Map<String, Object> props) {
        super(props, "rum.");
        enabled = getProperty("enabled", true);
        sampleRatio = getProperty("sample_ratio", 1.0);//页面采样的比例
        disabledPages = Collections.unmodifiableSet(new HashSet<String>(getStrings("disabled_pages")));
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public double getSampleRatio(){return this.sampleRatio;}

    static RumConfig create(Map<String, Object> props) {
        if (props == null) {
            // A null section becomes an empty map, so every setting takes its default.
            props = Collections.emptyMap();
        }
        return new RumConfigImpl(props);
    }

    @Override
    public Set<String> getDisabledPages() {
        return disabledPages;
    }

}
