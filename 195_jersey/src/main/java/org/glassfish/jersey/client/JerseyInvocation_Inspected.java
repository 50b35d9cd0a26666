/*
 * Weaves into Jersey's client invocation so that each outgoing invoke() first names the current
 * traced method as an external call, then runs Jersey's own invoke body. The request URI becomes a
 * metric segment: any query string is dropped and slashes are escaped, and the full URI is passed
 * alongside it. Any error while naming is logged at debug level and swallowed.
 */
package org.glassfish.jersey.client;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

@Inspect(
        type = MatchType.ExactClass,
        originalName = "org.glassfish.jersey.client.JerseyInvocation"
)
public class JerseyInvocation_Inspected {
    /**
     * Bound to the matched class's own request field, so reading it yields the live request being
     * sent.
     */
    private final ClientRequest requestContext = Inspecter.callOriginal();

    @Trace(dispatcher = true)
    public Response invoke() throws ProcessingException, WebApplicationException {
        try{
            StringBuilder urlStr = new StringBuilder("");
            String url = this.requestContext.getUri().toString();
            if (url != null && !"".equals(url)) {
                // metric name segment: URL without query string, slashes escaped
                int index = url.indexOf("?");
                if (index != -1) {
                    urlStr.append(url.substring(0, index).replaceAll("/","%2F"));
                } else {
                    urlStr.append(url.replaceAll("/","%2F"));
                }
            }
            // The metric name parts are "External", the escaped segment and "GlassFishJersey".
            AgentProxy.getAgent().getTracedMethod().setMetricNameWithURI(url,new String[]{"External", urlStr.toString(), "GlassFishJersey"});
        }catch (Throwable e){
            CalveVo.getAgent().getLogger().debug(e,"GlassFishJersey: JerseyInvocation.invoke error: {}",e);
        }
        // Sits outside the try, so the request is sent even when naming fails.
        return Inspecter.callOriginal();
    }
}
