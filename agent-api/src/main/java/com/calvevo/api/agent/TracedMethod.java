package com.calvevo.api.agent;

import com.calvevo.api.agent.datastore.ExternalParameters;

import java.util.Map;

/** The traced method that is running on this thread. */
public interface TracedMethod {
    String getMetricName();

    String getMetricNameAsString();

    void setMetricName(String... metricNameParts);

    void setMetricNameWithURI(String uri, String... metricNameParts);

    void addRollupMetricName(String... metricNameParts);

    void reportAsExternal(ExternalParameters externalParameters);

    void addOutboundRequestHeaders(OutHeaders outboundHeaders);

    void addParameters(String key, Object value);

    void noticeExternalError(Throwable throwable, Map<String, Object> params);
}
