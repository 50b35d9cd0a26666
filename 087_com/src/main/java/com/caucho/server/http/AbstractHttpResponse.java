/*
 * Each hook asks the agent to add its outgoing response headers and then runs the original method,
 * so the additions come before headers are written or the length is set.
 */
package com.caucho.server.http;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class AbstractHttpResponse {

    public boolean writeHeaders(int status) {
        CalveVo.getAgent().getAction().addOutResponseHeaders();
        return (Boolean) Inspecter.callOriginal();
    }

    public void setContentLength(long contentLength) {
        CalveVo.getAgent().getAction().addOutResponseHeaders();
        Inspecter.callOriginal();
    }
}
