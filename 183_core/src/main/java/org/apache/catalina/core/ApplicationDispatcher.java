/*
 * Runs the call to Inspecter.callOriginal for a dispatch, then notifies the agent that the request
 * is destroyed, whether the call returns or throws.
 */
package org.apache.catalina.core;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.servlet.DispatcherType;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

@Inspect
public class ApplicationDispatcher {

    public void dispatch(ServletRequest request, ServletResponse response, DispatcherType dispatcherType) {
        try {
            Inspecter.callOriginal();
        } finally {
            // Always end the agent's request tracking once the dispatch completes
            try {
                AgentProxy.getAgent().getAction().requestDestroyed();
            } catch (Throwable t){
                AgentProxy.getAgent().getLogger().debug(t, "ApplicationDispatcher dispatch() ERROR : {}", t.getMessage());
            }
        }
    }
}
