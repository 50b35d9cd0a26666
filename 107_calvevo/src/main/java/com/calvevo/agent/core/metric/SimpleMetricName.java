/*
 * Returns the metric name, action segment name and URI it was built with, none of which can change
 * afterwards; the shorter constructors reuse the metric name as the segment name and leave the URI
 * null.
 */
package com.calvevo.agent.core.metric;

public class SimpleMetricName implements MetricNameProvider {

    private final String metricName;
    private final String actionSegmentName;
    private final String actionSegmentUri;


    public SimpleMetricName(String metricName) {
        this(metricName, metricName, null);
    }

    public SimpleMetricName(String metricName, String actionSegmentName) {
        this(metricName, actionSegmentName, null);
    }

    public SimpleMetricName(String metricName, String actionSegmentName, String actionSegmentUri) {
        this.metricName = metricName;
        this.actionSegmentName = actionSegmentName;
        this.actionSegmentUri = actionSegmentUri;
    }

    /**
     * Declared final, so subclasses cannot change which metric name is reported.
     */
    @Override
    public final String getMetricName() {
        return metricName;
    }


    @Override
    public String getActionSegmentName() {
        return actionSegmentName;
    }

    @Override
    public String getActionSegmentUri() {
        return actionSegmentUri;
    }
}
