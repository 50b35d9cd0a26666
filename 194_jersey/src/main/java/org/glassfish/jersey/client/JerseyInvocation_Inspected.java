/*
 * Wraps Jersey's client-side JerseyInvocation.invoke so that an external-call metric for the
 * request's target is recorded before the original invoke runs. The request URI loses its query
 * string and is then split into a scheme, a "host:port" string and a path with "/invoke" appended.
 * These are reported against the agent's current traced method. Any failure while building the
 * metric is logged at debug level and swallowed, so the original call always proceeds.
 */
package org.glassfish.jersey.client;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.net.URI;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

@Inspect(type = MatchType.ExactClass, originalName = "org.glassfish.jersey.client.JerseyInvocation")
public class JerseyInvocation_Inspected {
    private final ClientRequest requestContext = Inspecter.callOriginal();

    @Trace(dispatcher = true)
    public Response invoke() throws ProcessingException, WebApplicationException {
        try {
            StringBuilder sb = new StringBuilder();
            String uri = (requestContext.getUri()).toString();
            // An empty uri leaves sb empty, so the host lookup below fails and the catch skips the
            // metric.
            if (uri != null && !"".equals(uri)) {
                {
                    // strip the query string, keep the rest of the uri
                    int index = uri.indexOf("?");
                    if (index != -1) {
                        sb.append(uri.substring(0, index));
                    } else {
                        sb.append(uri);
                    }
                }
            }
            URI url = URI.create(sb.toString());
            String host = new StringBuilder(url.getHost()).append(":").append(url.getPort()).toString();
            // The path "/a/b" becomes "/a/b/invoke".
            String path = new StringBuilder(url.getPath()).append("/").append("invoke").toString();
            TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
            // The metric is recorded only when the agent reports a current traced method.
            if (tracedMethod != null)
                ExternalMetrics.makeExternalComponentMetric(tracedMethod, "GlassFishJersey", url.getScheme(), host, path);
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug(e, "GlassFishJersey: JerseyInvocation.invoke error: {}", e);
        }

        // This sits outside the try, so the original invoke runs even if recording failed, and its
        // own exceptions reach the caller.
        return Inspecter.callOriginal();
    }
}
