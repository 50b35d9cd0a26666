package com.calvevo.agent.config;

/**
 * Settings of the error collector ({@code error_collector.*}).
 */
public interface ErrorCollectorConfig {

    boolean isEnabled();

    /** Whether errors of the given exception class are ignored. */
    boolean isIgnoredClass(String className);
}
