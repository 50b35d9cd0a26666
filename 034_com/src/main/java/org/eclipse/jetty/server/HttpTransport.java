/*
 * Before Jetty sends a response, copies the status from the response metadata onto the agent's
 * current JettyResponse and has the agent add its outgoing headers, then continues with
 * Inspecter.callOriginal.
 */
package org.eclipse.jetty.server;

import com.zenbevex.agent.plugin.jetty93.JettyResponse;
import com.calvevo.agent.proxy.Agent;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.WebResponse;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.nio.ByteBuffer;

import org.eclipse.jetty.http.MetaData;
import org.eclipse.jetty.util.Callback;

@Inspect(type = MatchType.Interface)
public abstract class HttpTransport
{
    public void send(MetaData.Response info, boolean head, ByteBuffer content, boolean lastContent, Callback callback) {
        try {
            // A null info means there is no response metadata, so the status and header steps are
            // skipped.
            if (info != null) {
                WebResponse webResponse = ((Agent) CalveVo.getAgent()).getAction().getWebResponse();
                if (webResponse != null) {
                    com.calvevo.api.agent.Response response = webResponse.getResponse();
                    // Only a JettyResponse has its status set here; any other Response type is
                    // left unchanged.
                    if (response != null && response instanceof JettyResponse) {
                        ((JettyResponse) response).setStatus(info.getStatus());
                    }
                }
                CalveVo.getAgent().getAction().addOutResponseHeaders();
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "org.eclipse.jetty.server.HttpTransport method send error: {}", e.getMessage());
        }
        // Placed outside the try block, so it runs even when recording the status or headers
        // fails.
        Inspecter.callOriginal();
    }
}
