package com.calvevo.api.agent;

import com.calvevo.api.agent.datastore.ExternalParameters;

/** Timed work of an action that may start on one thread and end on another. */
public interface Segment {
    void setMetricName(String... metricNameParts);

    void reportAsExternal(ExternalParameters externalParameters);

    void addOutboundRequestHeaders(OutHeaders outboundHeaders);

    TracedMethod getTracedMethod();

    Action getAction();

    void ignore();

    void end();
}
