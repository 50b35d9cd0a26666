/*
 * Before the response stream's buffer is closed, lets the request's Action add its outgoing
 * response headers, then runs the original close.
 */
package com.caucho.server.http;

import com.calvevo.agent.proxy.Action;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

@Inspect(originalName = "com.caucho.server.http.ResponseStream", type = MatchType.ExactClass)
public abstract class ResponseStream_Inspect {

    protected abstract AbstractHttpResponse getResponse();

    private void closeBuffer() throws IOException {
        try {
            // A failure anywhere along this chain is caught below and only logged, so the original
            // close always runs.
            HttpServletRequestImpl request = getResponse().getRequest().getRequestFacade();
            if (null != request) {
                Action action = (Action) request.getAttribute("CalveVo-Action");
                if (null != action) {
                    action.addOutResponseHeaders();
                }
            }
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug(e, "AbstractHttpResponse.writeHeaders error");
        }
        Inspecter.callOriginal();
    }

}
