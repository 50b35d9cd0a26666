package com.calvevo.agent.crossprocess;

import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.tracers.ITracer;

/** What an action knows of the trace it belongs to: its ids, the caller's and the user. */
public interface TransactionContext {
    /** The id of this agent in the trace ({@code c=} of the outbound header); null when it has none. */
    String getConnectionId();

    /** The id of this action in the trace. */
    String getGuid();

    /** The trace id the caller sent ({@code x=} of the inbound header), or null. */
    String getTraceId();

    /** Whether this action started its trace: no inbound header named one. */
    boolean isRootTrace();

    /** The name of the caller's application server ({@code n=}), or null. */
    String getAppServer();

    /** The name and value of a server-side attribute to return to the caller, or null. */
    String getServerKey();

    Object getServerValue();

    /** The user the caller sent ({@code u=}, {@code uo=}), or null. */
    String getUser();

    String getUserCode();

    /** The user info an instrumented function recorded for this action, or null. */
    String getUserInfo();

    AgentConfig getConfig();

    ITracer getCurrentTracer();
}
