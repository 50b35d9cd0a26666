/*
 * The contract for a unit of work the agent measures. It covers metric naming, recording and
 * reporting; the request and response with their parameters and cookies; lifecycle calls from
 * begin and end of request through commit, suspend, resume and release; access to the tracer; and
 * a touch that keeps the transaction in use.
 */
package com.calvevo.agent.core.transaction;

import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.data.MetricValue;
import com.calvevo.api.agent.Request;
import com.calvevo.api.agent.Response;

import java.util.Map;

public interface Transaction {

    void report();

    String getMetricName();

    AgentConfig getConfig();

    boolean isTraced();

    void recordMetric(String metricName, MetricValue delta);

    String resolveName(String uri);

    String normalizeName(String uri);

    Request getRequest();

    void setRequest(Request request);

    void addParameters(Map<String, String[]> parameters);

    void addCookies(Map<String, String> cookies);

    boolean isParametersLoaded();

    boolean isCookiesLoaded();

    Response getResponse();

    void setResponse(Response response);

    void beginRequest();

    void endRequest();

    void commit();

    void suspend();

    void resume();

    void release();

    TraceResult getTracer();

    String getUri();

    String getSignature();

    /**
     * Each implementation decides what a null request is; MetricTransaction checks only for a Java
     * null.
     */
    boolean isNullRequest(Request request);

    /** Marks the transaction as still in use (its action does not time out). */
    void touch();
}
