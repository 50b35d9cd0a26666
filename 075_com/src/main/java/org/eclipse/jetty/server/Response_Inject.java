/*
 * Runs Jetty's own complete() first, then marks the agent's current action as destroyed.
 */
package org.eclipse.jetty.server;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

@Inspect(originalName = "org.eclipse.jetty.server.Response")
public class Response_Inject {


    public void complete() throws IOException {
        Inspecter.callOriginal();
        // Not reached if the original complete() throws.
        AgentProxy.getAgent().getAction().requestDestroyed();

    }

}
