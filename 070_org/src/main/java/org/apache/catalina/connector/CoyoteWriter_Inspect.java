/*
 * Intercepts close and flush on exactly the CoyoteWriter class and adds the agent's outgoing
 * response headers first. Agent failures are only debug-logged, so the original method always runs
 * afterward.
 */
package org.apache.catalina.connector;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(originalName="org.apache.catalina.connector.CoyoteWriter",type=MatchType.ExactClass)
public class CoyoteWriter_Inspect {

    public void close(){
        try {
            AgentProxy.getAgent().getAction().addOutResponseHeaders();
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e,"CoyoteWriter_Inspect close() ERROR : {}", e.getMessage());
        }
        // Runs after the headers are added, so they are set before the writer closes.
        Inspecter.callOriginal();
    }

    public void flush(){
        try {
            AgentProxy.getAgent().getAction().addOutResponseHeaders();
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e,"CoyoteWriter_Inspect flush() ERROR : {}", e.getMessage());
        }

        // Same order as close: headers first, then the real flush.
        Inspecter.callOriginal();
    }
}
