package org.apache.coyote;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public abstract class Response {

    // Adds the agent's outgoing response headers, then runs the original method.
    public void sendHeaders(){
        // Must come before the original call, since headers added after sending would not reach
        // the response.
        AgentProxy.getAgent().getAction().addOutResponseHeaders();
        Inspecter.callOriginal();
    }

    public abstract void setContentLength(int length);

}
