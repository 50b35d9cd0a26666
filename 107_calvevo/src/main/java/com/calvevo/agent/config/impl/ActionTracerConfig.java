package com.calvevo.agent.config.impl;

import com.calvevo.agent.config.BaseConfig;
import com.calvevo.agent.config.TracerConfig;

import java.util.Collections;
import java.util.Map;

/**
 * The {@code action_tracer.*} settings: {@code enabled} (true), {@code record_sql} (true).
 * One block of settings serves the primary and the secondary tracer.
 */
public final class ActionTracerConfig extends BaseConfig implements TracerConfig {
    private final boolean enabled;
    private final boolean recordSql;

    private ActionTracerConfig(Map<String, Object> props) {
        super(props, "action_tracer.");
        enabled = getProperty("enabled", true);
        recordSql = getProperty("record_sql", true);
    }

    public static ActionTracerConfig create(Map<String, Object> props) {
        if (props == null) {
            props = Collections.emptyMap();
        }
        return new ActionTracerConfig(props);
    }

    public ActionTracerConfig getPrimaryTracer() {
        return this;
    }

    public ActionTracerConfig getSecondaryTracer() {
        return this;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isRecordSql() {
        return recordSql;
    }
}
