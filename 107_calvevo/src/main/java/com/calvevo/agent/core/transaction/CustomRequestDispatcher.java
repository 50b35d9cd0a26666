package com.calvevo.agent.core.transaction;

import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.action.ActionContext;
import com.calvevo.agent.collect.trace.EmptyTraceResult;
import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.core.userinfo.Fetcher;
import com.calvevo.agent.data.MetricValue;
import com.calvevo.agent.util.StringUtils;
import com.calvevo.api.agent.Request;
import com.calvevo.api.agent.Response;

import java.util.Map;

/** The transaction of a web request: the request and response of an action, and the user it is for. */
public class CustomRequestDispatcher extends AbstractTransaction {
    private volatile Request request;
    private volatile Response response;
    private volatile TraceResult user;

    public CustomRequestDispatcher(Request request, Response response, Action action) {
        super(action);
        this.request = request == null ? null : new RequestWrapper(request);
        this.response = response;
    }

    /** The trace context of the action. */
    public ActionContext getContext() {
        return getCollector().getContext();
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void setRequest(Request request) {
        this.request = request == null ? null : new RequestWrapper(request);
    }

    @Override
    public Response getResponse() {
        return response;
    }

    @Override
    public void setResponse(Response response) {
        this.response = response;
    }

    /** The user of the request as the user-info rules ({@code user_info.rules}) find it; found once. */
    @Override
    @SuppressWarnings("unchecked")
    public TraceResult getTracer() {
        TraceResult found = user;
        if (found == null) {
            AgentConfig config = getConfig();
            Fetcher<?> rules = config == null ? null : config.getUserInfoRules();
            found = rules == null ? null : ((Fetcher<CustomRequestDispatcher>) rules).fetch(this);
            if (found == null) {
                found = EmptyTraceResult.INSTANCE;
            }
            user = found;
        }
        return found == EmptyTraceResult.INSTANCE ? null : found;
    }

    @Override
    public void report() {
        getCollector().finish();
    }

    @Override
    public String getMetricName() {
        return getCollector().getActionName().getFullName();
    }

    @Override
    public AgentConfig getConfig() {
        return getCollector().getAgentConfig();
    }

    @Override
    public boolean isTraced() {
        return true;
    }

    @Override
    public boolean isActive() {
        return getCollector().isActive();
    }

    /** Adds the value to the health data of the action's trace. */
    @Override
    public void recordMetric(String metricName, MetricValue delta) {
        getCollector().getHealthData().put(metricName, delta.getValue());
    }

    @Override
    public String resolveName(String uri) {
        return normalizeName(uri);
    }

    @Override
    public String normalizeName(String uri) {
        return StringUtils.normalizePath(uri);
    }

    @Override
    public void addParameters(Map<String, String[]> parameters) {
        getCollector().saveRequestParameters(parameters);
    }

    @Override
    public void addCookies(Map<String, String> cookies) {
        getCollector().saveRequestCookies(cookies);
    }

    @Override
    public boolean isParametersLoaded() {
        return !getCollector().getRequestParameters().isEmpty();
    }

    @Override
    public boolean isCookiesLoaded() {
        return !getCollector().getCookies().isEmpty();
    }

    @Override
    public void beginRequest() {
        getCollector().requestInitialized(request, response);
    }

    @Override
    public void endRequest() {
        getCollector().requestDestroyed();
    }

    @Override
    public void commit() {
        getCollector().onResponseHeaders();
    }

    @Override
    public void release() {
        request = null;
        response = null;
    }

    @Override
    public String getUri() {
        return request == null ? null : request.getRequestURI();
    }

    @Override
    public String getSignature() {
        return "WebAction";
    }

    /** Whether this is a transaction without an HTTP request (set up through the API). */
    public boolean isTransaction() {
        return request == null;
    }

    @Override
    public boolean isNullRequest(Request request) {
        return request == null;
    }
}
