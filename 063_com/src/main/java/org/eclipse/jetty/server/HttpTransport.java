/*
 * Intercepts the transport's send so the agent sees each outgoing response: when response info is
 * present, its status is copied into the current request's Jetty ResponseWrapper and outgoing
 * headers are recorded, then the original send runs.
 */
package org.eclipse.jetty.server;

import com.zenbevex.agent.plugin.jetty91.ResponseWrapper;
import com.calvevo.agent.proxy.Agent;
import com.calvevo.agent.proxy.WebResponse;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.nio.ByteBuffer;

import org.eclipse.jetty.http.HttpGenerator;
import org.eclipse.jetty.util.Callback;

/**
 * Instrument HttpTransport provide access to ResponseInfo
 */
@Inspect(type = MatchType.Interface)
public abstract class HttpTransport {

    public void send(HttpGenerator.ResponseInfo info, ByteBuffer content, boolean lastContent, Callback callback) {
        // A send carrying only body content has no info, so status and header capture are skipped.
        if (info != null) {
            WebResponse response = ((Agent) CalveVo.getAgent()).getAction().getWebResponse();
            if (response != null) {
                com.calvevo.api.agent.Response webResponse = response.getResponse();
                if (webResponse != null) {
                    // Only the Jetty wrapper accepts the status here; other Response types are
                    // left unchanged.
                    if (webResponse instanceof ResponseWrapper) {
                        ((ResponseWrapper)webResponse).setStatus(info.getStatus());
                    }
                }
            }
            CalveVo.getAgent().getAction().addOutResponseHeaders();
        }
        // Runs on every path, after the capture, so the agent's view is updated before the
        // response goes out.
        Inspecter.callOriginal();
    }
}
