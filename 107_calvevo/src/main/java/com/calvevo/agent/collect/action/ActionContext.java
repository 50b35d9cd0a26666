package com.calvevo.agent.collect.action;

import com.calvevo.agent.collect.trace.IdGenerator;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.crossprocess.TransactionContext;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.api.agent.InHeaders;

/**
 * The trace context of an action: its ids, and what the caller sent in the inbound
 * {@code X-Calvevo} header ({@code c=S|crossProcessId,connectionId;x=traceId;e=externalId;u=user;uo=code;n=server}).
 */
public class ActionContext implements TransactionContext {
    /** The id of this agent (JVM) in traces, when the settings give none ({@code connection_id}). */
    private static final String JVM_CONNECTION_ID = IdGenerator.nextHexId();

    private final Action action;
    private final String guid = IdGenerator.nextHexId();
    private volatile String traceId;
    private volatile String callerId;
    private volatile String externalId;
    private volatile String user;
    private volatile String userCode;
    private volatile String appServer;
    private volatile String userInfo;

    ActionContext(Action action) {
        this.action = action;
    }

    /** The context of the action running on this thread, or null. */
    public static ActionContext getCurrent() {
        Action action = Action.getCurrent(false);
        return action == null ? null : action.getContext();
    }

    /** Reads the caller's {@code X-Calvevo} header ({@code CalvevoID} in a message). */
    void readInboundHeaders(InHeaders headers) {
        String header = headers == null ? null : headers.getHeader(com.calvevo.agent.crossprocess.HeaderUtil.requestHeader(headers.getHeaderType()));
        if (header == null) {
            return;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            if ("c".equals(key)) {
                callerId = value;
            } else if ("x".equals(key)) {
                traceId = value;
            } else if ("e".equals(key)) {
                externalId = value;
            } else if ("u".equals(key)) {
                user = value;
            } else if ("uo".equals(key)) {
                userCode = value;
            } else if ("n".equals(key)) {
                appServer = value;
            }
        }
    }

    /** The caller's application and agent ({@code c=}), or null. */
    public String getCallerId() {
        return callerId;
    }

    /** The id the caller gave its outbound call ({@code e=}), or null. */
    public String getExternalId() {
        return externalId;
    }

    @Override
    public String getConnectionId() {
        AgentConfig config = getConfig();
        String id = config == null ? "" : config.getProperty("connection_id", "");
        return id == null || id.isEmpty() ? JVM_CONNECTION_ID : id;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    @Override
    public String getTraceId() {
        return traceId;
    }

    @Override
    public boolean isRootTrace() {
        return traceId == null;
    }

    @Override
    public String getAppServer() {
        return appServer;
    }

    @Override
    public String getServerKey() {
        return null;
    }

    @Override
    public Object getServerValue() {
        return null;
    }

    @Override
    public String getUser() {
        return user;
    }

    @Override
    public String getUserCode() {
        return userCode;
    }

    @Override
    public String getUserInfo() {
        return userInfo;
    }

    /** Records the user info an instrumented function found. */
    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public AgentConfig getConfig() {
        return action.getAgentConfig();
    }

    @Override
    public ITracer getCurrentTracer() {
        ActionActivity activity = action.getTracerStack();
        return activity == null ? null : activity.getCurrentTracer();
    }

    public ITracer getLastTracer() {
        ActionActivity activity = action.getTracerStack();
        return activity == null ? null : activity.getLastTracer();
    }
}
