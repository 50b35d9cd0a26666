/*
 * Marks the connector Response for inspection. Its traced finishResponse has the agent add
 * outgoing response headers and then runs the original method body.
 */
package org.apache.catalina.connector;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

@Inspect
public abstract class Response {

    @Trace
    public void finishResponse() throws IOException {
        // Runs before the original finishResponse, so the added headers are already in place when
        // it executes.
        AgentProxy.getAgent().getAction().addOutResponseHeaders();
        Inspecter.callOriginal();
    }

    public abstract com.sun.grizzly.tcp.Response getCoyoteResponse();
    public abstract void setHeader(String name, String value);
    public abstract void setContentLength(int length);
}
