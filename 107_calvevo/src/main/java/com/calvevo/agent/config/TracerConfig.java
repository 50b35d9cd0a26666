package com.calvevo.agent.config;

/**
 * Settings of action tracing ({@code action_tracer.*}).
 */
public interface TracerConfig {

    boolean isEnabled();

    /** Whether SQL statements are recorded in traces. */
    boolean isRecordSql();
}
