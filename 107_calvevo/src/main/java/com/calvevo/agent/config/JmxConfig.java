package com.calvevo.agent.config;

/**
 * Settings of JMX metric collection ({@code jmx.*}).
 */
public interface JmxConfig {

    boolean isEnabled();
}
