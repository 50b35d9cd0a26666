/*
 * Lets the agent record outgoing response headers each time the response writes them, then returns
 * the Boolean result of Inspecter.callOriginal.
 */
package com.caucho.server.connection;

import com.caucho.vfs.WriteStream;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public abstract class AbstractHttpResponse {
    protected boolean writeHeaders(WriteStream os, int length) {
        // The agent is notified before callOriginal, so recording happens ahead of the write; a
        // null result would throw on unboxing.
        AgentProxy.getAgent().getAction().addOutResponseHeaders();
        return (Boolean) Inspecter.callOriginal();
    }

    public abstract int getStatusCode();

    public abstract String getContentType();

    public abstract void setHeader(String name, String value);
}
