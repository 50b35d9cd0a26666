package com.calvevo.agent.core.metric;

/** The names a tracer reports under: its metric and its segment in the action trace. */
public interface MetricNameProvider {
    String getMetricName();

    String getActionSegmentName();

    String getActionSegmentUri();
}
