/*
 * Asks the agent to add its outgoing response headers just before the stream writes the headers,
 * then runs the original write.
 */
package com.caucho.server.http;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class ResponseStream {

    protected void writeHeaders(int length) {
        CalveVo.getAgent().getAction().addOutResponseHeaders();
        Inspecter.callOriginal();
    }
}
