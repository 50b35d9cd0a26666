package com.calvevo.agent.proxy.zormbie;

import com.calvevo.agent.proxy.MetricAggregator;

/** The metric aggregator while the agent is not running: every call does nothing. */
public final class ZombieMetricAggregator {
    public static final MetricAggregator INSTANCE = Zombie.of(MetricAggregator.class);

    private ZombieMetricAggregator() {
    }
}
