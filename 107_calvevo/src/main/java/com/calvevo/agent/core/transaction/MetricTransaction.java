/*
 * A transaction with no request behind it. It gets its metric name from a provider and reports
 * through its collector action. Only report, getMetricName, getConfig and recordMetric do real
 * work. The request, response, naming and tracing members return null or false, or do nothing.
 * recordMetric does not use the passed value. It records the collector's "cpuTime" attribute as a
 * response time under a "CPU/" name.
 */
package com.calvevo.agent.core.transaction;

import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.action.ActionReport;
import com.calvevo.agent.collect.trace.TraceNode;
import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.core.metric.MetricNameProvider;
import com.calvevo.agent.data.MetricValue;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.api.agent.Request;
import com.calvevo.api.agent.Response;

import java.util.Map;

public class MetricTransaction extends AbstractTransaction {
    private final MetricNameProvider metricSource;

    public MetricTransaction(final Action action, final MetricNameProvider source) {
        super(action);
        metricSource = source;
    }

    @Override
    public void report() {
        // Builds an action report from the collector and the provider's current metric name, and
        // sends it at once.
        ActionReport.create(getCollector(), getMetricName()).send();
    }

    @Override
    public String getMetricName() {
        return metricSource.getMetricName();
    }

    @Override
    public AgentConfig getConfig() {
        // Configuration comes through the collector's context, so the collector and its context
        // must be set.
        return getCollector().getContext().getConfig();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void recordMetric(final String metricName, final MetricValue delta) {
        // Only a Long "cpuTime" attribute is recorded; if it is missing or of another type,
        // nothing is recorded. For example, name "Foo" with cpuTime 42 records 42 under "CPU/Foo".
        final Object timeObj = getCollector().getAttributes().get("cpuTime");
        if ((timeObj != null) && (timeObj instanceof Long)) {
            final long time = (Long) timeObj;
            final StringBuilder builder = new StringBuilder("CPU/").append(metricName);
            AgentServices.getStatsService().getStatsEngine().recordResponseTimeMetric(builder.toString(), time);
        }
    }

    @Override
    public boolean isTraced() {
        return false;
    }

    @Override
    public String resolveName(final String name) {
        return null;
    }

    @Override
    public String normalizeName(final String uri) {
        return null;
    }

    @Override
    public Request getRequest() {
        return null;
    }

    @Override
    public void setRequest(final Request request) {
    }

    @Override
    public Response getResponse() {
        return null;
    }

    @Override
    public void setResponse(final Response response) {
    }

    @Override
    public void beginRequest() {
    }

    @Override
    public void endRequest() {
    }

    /**
     * There is never a current trace node, so getTracer also returns null.
     */
    public TraceNode currentTracer() {
        return null;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public void addParameters(final Map<String, String[]> parameters) {
    }

    @Override
    public void addCookies(final Map<String, String> cookies) {
    }

    @Override
    public boolean isParametersLoaded() {
        return false;
    }

    @Override
    public boolean isCookiesLoaded() {
        return false;
    }

    @Override
    public void commit() {
    }

    @Override
    public void release() {
    }

    @Override
    public String getSignature() {
        return null;
    }

    @Override
    public boolean isNullRequest(final Request request) {
        // Only a Java null counts as a null request here.
        return request == null;
    }

    @Override
    public TraceResult getTracer() {
        return currentTracer();
    }
}
