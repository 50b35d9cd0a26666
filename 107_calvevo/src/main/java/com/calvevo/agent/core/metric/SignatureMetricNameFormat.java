package com.calvevo.agent.core.metric;

import com.calvevo.agent.tracers.ClassMethodSignature;

/** A method's metric name: {@code <prefix>/<class>/<method>}, the prefix {@code Java} by default. */
public class SignatureMetricNameFormat implements MetricNameProvider {
    private final String metricName;

    public SignatureMetricNameFormat(ClassMethodSignature sig, Object target) {
        this(sig, target, "Java");
    }

    public SignatureMetricNameFormat(ClassMethodSignature sig, Object target, String prefix) {
        this.metricName = prefix + "/" + sig.getClassName() + "/" + sig.getMethodName();
    }

    @Override
    public String getMetricName() {
        return metricName;
    }

    @Override
    public String getActionSegmentName() {
        return metricName;
    }

    @Override
    public String getActionSegmentUri() {
        return null;
    }
}
