package com.calvevo.agent.inject.pointcut;

import com.calvevo.agent.core.metric.MetricNameProvider;
import com.calvevo.agent.tracers.ClassMethodSignature;

/**
 * <p>
 * Factory for creating metric names based on pointcuts
 *
 */
public interface MetricNameFactory {

    /**
     * Returns a metric name.
     *
     * @param sig  The method signature
     * @param invocationTarget The method invocation object instance
     * @param parameters  The method invocation parameters
     * @return The metric name
     */
    MetricNameProvider createMetricName(ClassMethodSignature sig, Object invocationTarget,
                                Object[] parameters);
}
