/*
 * Lets the agent add its outgoing response headers just before the original code sends headers.
 */
package weblogic.servlet.internal;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class ServletOutputStreamImpl {
    void sendHeaders() {
        AgentProxy.getAgent().getAction().addOutResponseHeaders();
        Inspecter.callOriginal();
    }
}
