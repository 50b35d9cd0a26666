/*
 * Connects Jetty's request lifecycle to the agent's current action. startRequest either resumes
 * the trace of a re-entering async request or starts a new one around wrapped request and response
 * objects. endRequest suspends and ends tracing only for async requests that have not been
 * dispatched again. handleResponseInfo copies the committed status onto the wrapped response and
 * records outgoing headers.
 */
package com.zenbevex.agent.plugin.jetty9;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.WebResponse;
import com.calvevo.api.agent.Response;

import javax.servlet.AsyncContext;

import org.eclipse.jetty.http.HttpGenerator;
import org.eclipse.jetty.server.Request;

public class JettyRequestTracer {




    public static void startRequest(Request request) {

        // an async request re-entering continues its existing trace instead of starting a new one
        if ( request.getHttpChannelState().isAsync() ) {
            AsyncContext asyncContext = request.getAsyncContext();
            AgentProxy.asyncApi.resumeAsync(asyncContext);
        } else {
            // Only this call passes true to getAction; the other methods use the no-argument form.
            AgentProxy.getAgent().getAction(true).requestInitialized(new JettyRequest(request), new JettyResponse(request.getResponse()));
        }
    }


    public static void endRequest(Request request) {
        // only an async request that was not dispatched again is suspended here
        if ( request.getHttpChannelState().isAsync() && !request.getHttpChannelState().isDispatched() ) {
            AsyncContext asyncContext = request.getAsyncContext();
            // Without an async context the suspend step is skipped, but the action is still
            // destroyed below.
            if (asyncContext != null )
                AgentProxy.asyncApi.suspendAsync(asyncContext);
            AgentProxy.getAgent().getAction().requestDestroyed();
        }
    }

    public static void handleResponseInfo(HttpGenerator.ResponseInfo info) {
        if ( info != null ) {
            WebResponse webResponse = AgentProxy.getAgent().getAction().getWebResponse();
            if ( webResponse != null ) {
                Response response = webResponse.getResponse();
                // Only a JettyResponse gets the status; other response types are left unchanged.
                if ( response != null && response instanceof JettyResponse)  {
                    ((JettyResponse)response).setStatus(info.getStatus());
                }
            }
            // Headers are added even when no web response was found.
            AgentProxy.getAgent().getAction().addOutResponseHeaders();
        }
    }

}
