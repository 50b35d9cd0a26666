/*
 * Marked for inspection, sendHeaders first has the agent add outgoing response headers, then
 * continues with the original method body.
 */
package org.apache.coyote;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public abstract class Response {
    public abstract void setContentLength(int contentLength);
    public void sendHeaders(){
        try {
            AgentProxy.getAgent().getAction().addOutResponseHeaders();
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("addOutResponseHeaders error", new Object[]{t});
        }

        // Continue with the original method body
        Inspecter.callOriginal();
    }
}
