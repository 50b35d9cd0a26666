package com.calvevo.agent.config;

/**
 * Settings of the thread profiler ({@code thread_profiler.*}).
 */
public interface ThreadProfilerConfig {

    boolean isEnabled();
}
