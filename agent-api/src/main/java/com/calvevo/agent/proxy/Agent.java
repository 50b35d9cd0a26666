package com.calvevo.agent.proxy;

/** The bridge's agent: the API's, with the bridge's action and traced method. */
public interface Agent extends com.calvevo.api.agent.Agent {
    @Override
    Action getAction();

    /** The current action, created when there is none and {@code createIfNotExists}; else null when there is none. */
    Action getAction(boolean createIfNotExists);

    @Override
    TracedMethod getTracedMethod();

    MetricAggregator getMetricAggregator();

    boolean startAsyncActivity(Object activityContext);
}
