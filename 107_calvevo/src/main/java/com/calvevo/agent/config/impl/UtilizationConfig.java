package com.calvevo.agent.config.impl;

import com.calvevo.agent.config.BaseConfig;

import java.util.Map;

/**
 * The {@code utilization.*} settings.
 */
public class UtilizationConfig extends BaseConfig {

    public UtilizationConfig(Map<String, Object> props) {
        super(props, "utilization.");
    }
}
