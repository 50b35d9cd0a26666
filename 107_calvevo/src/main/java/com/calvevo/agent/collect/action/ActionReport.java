package com.calvevo.agent.collect.action;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.collector.ActionBufferService;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.core.listener.ListenerRegistry;
import com.calvevo.agent.core.parameters.DataItemRules;
import com.calvevo.agent.core.parameters.DataItemRulesService;
import com.calvevo.agent.core.parameters.SessionRule;
import com.calvevo.agent.core.sampling.SampleType;
import com.calvevo.agent.core.sampling.UnifySampleService;
import com.calvevo.agent.core.transaction.CustomRequestDispatcher;
import com.calvevo.agent.core.transaction.Transaction;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.Request;
import com.calvevo.api.agent.Response;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The report of a finished action: its view, handed to the listeners and the trace buffer. */
public final class ActionReport implements UserInfoView {
    private final Action action;
    private final String actionName;
    private final String url;
    private final String httpMethod;
    private final String queryString;
    private final String clientIp;
    private final TraceResult user;
    private final Map<String, String> requestHeaders = new LinkedHashMap<String, String>();
    private final Map<String, String> posts = new LinkedHashMap<String, String>();
    private final Map<String, String> responseHeaders = new LinkedHashMap<String, String>();
    private final Map<String, String> session = new LinkedHashMap<String, String>();

    private ActionReport(Action action, String actionName) {
        this.action = action;
        this.actionName = actionName;
        Transaction dispatcher = action.getDispatcher();
        Request request = dispatcher == null ? null : dispatcher.getRequest();
        this.url = request == null ? null : request.getRequestURI();
        this.httpMethod = request instanceof ExtendedRequest ? ((ExtendedRequest) request).getMethod() : null;
        this.queryString = request == null ? null : request.getQueryString();
        this.clientIp = request == null ? null : request.getRemoteAddr();
        this.user = dispatcher instanceof CustomRequestDispatcher ? ((CustomRequestDispatcher) dispatcher).getTracer() : null;
        try {
            if (request != null) {
                for (String name : new String[]{"User-Agent", "Referer", "Host", "X-Calvevo"}) {
                    String value = request.getHeader(name);
                    if (value != null) {
                        requestHeaders.put(name, value);
                    }
                }
            }
            DataItemRulesService dataItems = AgentServices.getDataItemRulesService();
            DataItemRules rules = dataItems == null ? null : dataItems.getRules(action.getAppName());
            if (rules != null && request != null) {
                captureDataItems(rules, request, dispatcher.getResponse(), action.getRequestParameters());
            }
        } catch (RuntimeException e) {
            // the server recycled the request before the action ended (a token timed out): the report goes without them
        }
    }

    /** The request headers, post parameters, response headers and session values the data-item rules name. */
    private void captureDataItems(DataItemRules rules, Request request, Response response, Map<String, String[]> parameters) {
        if (rules.getRequestHeader() != null) {
            for (String name : rules.getRequestHeader()) {
                putValue(requestHeaders, name, request.getHeader(name));
            }
        }
        if (rules.getPostParam() != null) {
            for (String name : rules.getPostParam()) {
                String[] values = parameters.get(name);
                putValue(posts, name, values == null || values.length == 0 ? null
                        : values.length == 1 ? values[0] : java.util.Arrays.toString(values));
            }
        }
        if (rules.getResponseHeader() != null && response != null) {
            for (String name : rules.getResponseHeader()) {
                putValue(responseHeaders, name, response.getResponseHeader(name));
            }
        }
        if (rules.getSession() != null) {
            for (SessionRule rule : rules.getSession()) {
                putValue(session, rule.getKey(), sessionValue(request, rule));
            }
        }
    }

    /** The session attribute the rule names, through its invoke chain ({@code getUser().getName()}); null when it fails. */
    private static Object sessionValue(Request request, SessionRule rule) {
        String[] chain = rule.getInvokeChainSegments();
        if (rule.getKey() == null || chain == null) {
            return null;
        }
        try {
            Object value = request.getSessionAttribute(rule.getKey());
            for (String methodName : chain) {
                if (value == null) {
                    return null;
                }
                java.lang.reflect.Method method = value.getClass().getMethod(methodName);
                method.setAccessible(true);
                value = method.invoke(value);
            }
            return value;
        } catch (Exception e) {
            Agent.logger.debug("Session data item {} not read: {}", rule, e.toString());
            return null;
        }
    }

    /** Puts the value, cut to {@code max_request_parameter_size}, unless it is null. */
    private void putValue(Map<String, String> target, String name, Object value) {
        AgentConfig config = action.getAgentConfig();
        int max = config == null ? Integer.MAX_VALUE : config.getMaxRequestParameterSize();
        if (name != null && value != null) {
            String text = String.valueOf(value);
            target.put(name, text.length() > max ? text.substring(0, max) : text);
        }
    }

    public static ActionReport create(Action action, String actionName) {
        return new ActionReport(action, actionName);
    }

    /** Hands the report to the action listeners and, when the sampling picks it for a trace, to the trace buffer, which sends it to the collector. */
    public void send() {
        ListenerRegistry.fireEvent(this);
        ActionBufferService buffer = AgentServices.getActionBufferService();
        UnifySampleService sampling = AgentServices.getUnifySampleService();
        if (buffer != null && (sampling == null || sampling.getSampleType() == SampleType.NORMAL)) {
            buffer.saveTrace(this);
        }
    }

    /** The action reported. */
    public Action getAction() {
        return action;
    }

    @Override
    public String getAppName() {
        return action.getAppName();
    }

    @Override
    public AgentConfig getAgentConfig() {
        return action.getAgentConfig();
    }

    @Override
    public String getActionName() {
        return actionName;
    }

    @Override
    public String getRequestId() {
        return action.getRequestId();
    }

    @Override
    public String getThreadId() {
        return action.getThreadId();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getHttpMethod() {
        return httpMethod;
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    @Override
    public String getClientIp() {
        return clientIp;
    }

    @Override
    public int getStatusCode() {
        return action.getWebResponse().getStatus();
    }

    @Override
    public long getStartTime() {
        return action.getStartTime();
    }

    @Override
    public long getBaseTime() {
        return action.getStartTime();
    }

    @Override
    public Timer getTimer() {
        return new Timer(action.getDurationInNanos());
    }

    @Override
    public ITracer getRootTracer() {
        return action.getRootTracer();
    }

    @Override
    public Collection<ITracer> getChildTracers() {
        return action.getFinishedTracers();
    }

    @Override
    public Map<String, Object> getCustomParameters() {
        return new HashMap<String, Object>(action.getAttributes());
    }

    @Override
    public Map<String, Object> getExtraParameters() {
        return new HashMap<String, Object>(action.getAgentAttributes());
    }

    @Override
    public Map<String, Object> getHealthData() {
        return new HashMap<String, Object>(action.getHealthData());
    }

    @Override
    public Map<String, Map<String, String>> getRequestParameters() {
        Map<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, String[]> entry : action.getRequestParameters().entrySet()) {
            String[] values = entry.getValue();
            params.put(entry.getKey(), values == null || values.length == 0 ? "" : values.length == 1 ? values[0]
                    : java.util.Arrays.toString(values));
        }
        Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
        if (!params.isEmpty()) {
            result.put("request.parameters.", params);
        }
        return result;
    }

    @Override
    public Map<String, String> getPostParameters() {
        return posts;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public Map<String, String> getSession() {
        return session;
    }

    @Override
    public CrossProcessState getCrossProcessState() {
        ActionContext context = action.getContext();
        return new CrossProcessState(context.getCallerId(), context.getExternalId(), action.isBackable());
    }

    @Override
    public UserState getTransactionState() {
        return new UserState(user);
    }

    @Override
    public String getErrorMessage() {
        if (action.getError() != null) {
            return action.getError().getClass().getName() + ": " + action.getError().getMessage();
        }
        return action.getErrorMessage();
    }

    @Override
    public String toString() {
        return "ActionReport[" + actionName + " " + url + " " + getStatusCode() + "]";
    }
}
