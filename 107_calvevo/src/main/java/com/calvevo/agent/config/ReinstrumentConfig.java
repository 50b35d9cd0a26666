package com.calvevo.agent.config;

/**
 * Settings of re-instrumentation ({@code reinstrument.*}).
 */
public interface ReinstrumentConfig {

    boolean isEnabled();

    boolean isAttributesEnabled();
}
