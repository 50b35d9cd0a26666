package com.calvevo.agent.proxy;

import com.calvevo.api.agent.InHeaders;

import java.util.Map;

/** The bridge's traced method: the API's, with what the instrumentation modules add. */
public interface TracedMethod extends com.calvevo.api.agent.TracedMethod {
    TracedMethod getParentTracedMethod();

    void setRollupMetricNames(String... metricNames);

    void setMetricNameFormatInfo(String metricName, String actionSegmentName, String actionSegmentUri);

    void addExclusiveRollupMetricName(String... metricNameParts);

    void nameAction(ActionNamePriority namePriority);

    boolean isMetricProducer();

    void setCustomMetricPrefix(String prefix);

    void setTrackChildThreads(boolean shouldTrack);

    boolean trackChildThreads();

    void setParameters(String key, Object value);

    void setParametersWithJsonValue(String key, String jsonValue);

    Object getParameter(String key);

    boolean isActionSegment();

    String getExternalURI();

    Map<String, Object> getParameters();

    void recordExceptionInfo(Throwable throwable);

    void recordExceptionInfo(String message);

    void readInboundResponseHeaders(InHeaders inboundResponseHeaders);

    /** The kind of call the traced method records (database, cache, external ...). */
    void setSegmentType(com.calvevo.agent.proxy.external.TraceSegmentType segmentType);
}
