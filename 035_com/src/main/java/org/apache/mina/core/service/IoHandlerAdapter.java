/*
 * Traces the callbacks of Apache MINA handlers and names the action they run in. Each callback
 * reads the current traced method and checks the session's service to decide between a server side
 * (an IoAcceptor) and a client side (anything else). It then names the action MinaServer or
 * MinaClient after the handler class and callback. Client sessions also get an external component
 * trace keyed by a name built from the remote address. All agent work sits in a try that reports
 * and swallows failures, and the original handler body runs afterwards in every case.
 */
package org.apache.mina.core.service;

import com.zenbevex.agent.plugin.mina209.MinaUtil;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.TracedMethod;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.apache.mina.core.session.IoSession;

/**
 * this.getClass() is the runtime handler class, so a subclass EchoHandler yields names like
 * EchoHandler.messageReceived.
 */
@Inspect(type = MatchType.BaseClass)
public class IoHandlerAdapter {

    @Trace(dispatcher = true, actionType = "web")
    public void messageReceived(IoSession session, Object message) throws Exception {
        try {
            TracedMethod tracedMethod = AgentProxy.getAgent().getAction().getTracedMethod();
            // With no traced method there is nothing to name, so only a debug line is written and
            // the original body still runs.
            if (null == tracedMethod) {
                AgentProxy.getAgent().getLogger().debug("Unable to dispatch mina. No tracer.", new Object[0]);
            } else {
                // A missing service counts as client side, as does any service that is not an
                // IoAcceptor, such as a connector.
                if (session.getService() == null || !(session.getService() instanceof IoAcceptor)) {
                    // The external trace names the peer through MinaUtil.buildSessionName, built
                    // from the session's remote address.
                    ExternalMetrics.makeExternalComponentTrace(AgentProxy.getAgent().getAction(), AgentProxy.getAgent().getTracedMethod(), "Mina", true, MinaUtil.buildSessionName(session), this.getClass().getSimpleName() + ".messageReceived");
                    AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.SERVLET_NAME, true, "MinaClient", new String[]{this.getClass().getSimpleName() + ".messageReceived"});
                } else {
                    // The server side sets a metric name from Mina, Server and the handler method
                    // instead of recording an external call.
                    tracedMethod.setMetricName("Mina", "Server", this.getClass().getSimpleName() + ".messageReceived");
                    AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.SERVLET_NAME, true, "MinaServer", new String[]{this.getClass().getSimpleName() + ".messageReceived"});
                }
            }
        } catch (Throwable t) {
            // Any Throwable from the agent calls is reported here and goes no further.
            AgentProxy.instrumentation.noticeInstrumentationError(t, Inspecter.getImplementationTitle());
        }
        // This call sits outside the try, so exceptions from the original handler reach the caller
        // unchanged.
        Inspecter.callOriginal();
    }

    /**
     * Same steps as messageReceived, with the suffix messageSent.
     */
    @Trace(dispatcher = true, actionType = "web")
    public void messageSent(IoSession session, Object message) throws Exception {
        try {
            TracedMethod tracedMethod = AgentProxy.getAgent().getAction().getTracedMethod();
            if (null == tracedMethod) {
                AgentProxy.getAgent().getLogger().debug("Unable to dispatch mina. No tracer.", new Object[0]);
            } else {
                if (session.getService() == null || !(session.getService() instanceof IoAcceptor)) {
                    ExternalMetrics.makeExternalComponentTrace(AgentProxy.getAgent().getAction(), AgentProxy.getAgent().getTracedMethod(), "Mina", true, MinaUtil.buildSessionName(session), this.getClass().getSimpleName() + ".messageSent");
                    AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.SERVLET_NAME, true, "MinaClient", new String[]{this.getClass().getSimpleName() + ".messageSent"});
                } else {
                    tracedMethod.setMetricName("Mina", "Server", this.getClass().getSimpleName() + ".messageSent");
                    AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.SERVLET_NAME, true, "MinaServer", new String[]{this.getClass().getSimpleName() + ".messageSent"});
                }
            }
        } catch (Throwable t) {
            AgentProxy.instrumentation.noticeInstrumentationError(t, Inspecter.getImplementationTitle());
        }
        Inspecter.callOriginal();
    }

    /**
     * Same steps again; an error callback is named like a message callback under the same client
     * and server split.
     */
    @Trace(dispatcher = true, actionType = "web")
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        try {
            TracedMethod tracedMethod = AgentProxy.getAgent().getAction().getTracedMethod();
            if (null == tracedMethod) {
                AgentProxy.getAgent().getLogger().debug("Unable to dispatch mina. No tracer.", new Object[0]);
            } else {
                if (session.getService() == null || !(session.getService() instanceof IoAcceptor)) {
                    ExternalMetrics.makeExternalComponentTrace(AgentProxy.getAgent().getAction(), AgentProxy.getAgent().getTracedMethod(), "Mina", true, MinaUtil.buildSessionName(session), this.getClass().getSimpleName() + ".exceptionCaught");
                    AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.SERVLET_NAME, true, "MinaClient", new String[]{this.getClass().getSimpleName() + ".exceptionCaught"});
                } else {
                    tracedMethod.setMetricName("Mina", "Server", this.getClass().getSimpleName() + ".exceptionCaught");
                    AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.SERVLET_NAME, true, "MinaServer", new String[]{this.getClass().getSimpleName() + ".exceptionCaught"});
                }
            }
        } catch (Throwable t) {
            AgentProxy.instrumentation.noticeInstrumentationError(t, Inspecter.getImplementationTitle());
        }
        Inspecter.callOriginal();
    }
}
