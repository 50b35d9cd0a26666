package com.calvevo.agent.stats;

/**
 * The metrics one harvest gathers for an application: samplers and services record into it by name.
 */
public interface AgentEvent {
    /** The stats of a value metric, created on first use. */
    MetricStats getMetric(String name);

    /** The stats of a counted metric, created on first use. */
    MetricStats getCountMetric(String name);

    /** The stats of a timed metric, created on first use. */
    TimerMetric getTimerMetric(String name);

    /** Forgets every metric, for the next harvest. */
    void reset();
}
