package com.calvevo.agent.proxy;

/** Records agent metrics by name. */
public interface MetricAggregator {
    void incrementCounter(String name);
}
