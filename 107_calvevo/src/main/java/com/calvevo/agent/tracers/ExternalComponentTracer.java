/*
 * Concrete external-call tracer that adds no behaviour of its own. It exposes two ways to
 * construct the parent tracer: with an explicit library, URI, operations and protocol, or with a
 * ready metric name provider.
 */
package com.calvevo.agent.tracers;

import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.core.metric.MetricNameProvider;

/**
 *  外部调用的方法跟踪 
 */
public class ExternalComponentTracer extends AbstractExternalComponentTracer {

    public ExternalComponentTracer(Action action, ClassMethodSignature sig, Object object, String library, String uri, String[] operations, String protocol, boolean sync ) {
        // This form always includes the operation in the metric name, by passing true for
        // includeOperationInMetric.
        this (action, sig, object, library, true, uri, operations, protocol, sync );
    }

    public ExternalComponentTracer(Action action, ClassMethodSignature sig, Object object, String library, boolean includeOperationInMetric,
                                String uri, String[] operations, String protocol, boolean sync) {
        super(action, sig, object, library, includeOperationInMetric, uri, operations, protocol, sync);
    }

    public ExternalComponentTracer(Action action, ClassMethodSignature sig, Object object, MetricNameProvider metricNameFormat, String protocol, boolean sync) {
        super(action, sig, object, metricNameFormat, protocol, sync);
    }
}
