package com.calvevo.agent.core.metric;

/** A fixed metric name. */
public class SimpleMetricNameFormat implements MetricNameProvider {
    private final String metricName;

    public SimpleMetricNameFormat(String metricName) {
        this.metricName = metricName;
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
