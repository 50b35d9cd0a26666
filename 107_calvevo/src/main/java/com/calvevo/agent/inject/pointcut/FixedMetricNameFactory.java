/*
 * Supplies one metric name provider, chosen at construction, for every intercepted call; the
 * signature, invocation target and parameters passed to createMetricName play no part in the
 * result.
 */
package com.calvevo.agent.inject.pointcut;

import com.calvevo.agent.core.metric.MetricNameProvider;
import com.calvevo.agent.tracers.ClassMethodSignature;

/**
 * <p>
 * Always returns the metric name specified in the constructor.
 *
 */
public class FixedMetricNameFactory implements MetricNameFactory {

    private final MetricNameProvider metricName;

    public FixedMetricNameFactory(MetricNameProvider metricName) {
        this.metricName = metricName;
    }

    @Override
    public MetricNameProvider createMetricName(ClassMethodSignature mcs, Object invocationTarget,
                                       Object[] parameters) {
        // Every call returns this one shared instance.
        return metricName;
    }
}
