/*
 * Surrounds each handleRequest call with agent bookkeeping: it reports requestInitialized with
 * adapters for the request and response, runs the call through Inspecter.callOriginal, then
 * reports requestDestroyed.
 */
package com.sun.jersey.server.impl.application;

import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerResponse;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.plugin.sunjersey.SunJerseyRequest;
import com.calvevo.plugin.sunjersey.SunJerseyResponse;

import java.io.IOException;

@Inspect(originalName = "com.sun.jersey.server.impl.application.WebApplicationImpl", type = MatchType.ExactClass)
public class WebApplicationImpl_Inspected {

    public void handleRequest(ContainerRequest request,
            ContainerResponse response) throws IOException {
        // A failure while starting the agent action is only logged at debug, so the request is
        // still handled.
        try{
	        if(request != null&&request!=null){	        	
	            AgentProxy.getAgent().getAction(true).requestInitialized(new SunJerseyRequest(request), new SunJerseyResponse(response));
	        }
        }catch(Exception e){
        	AgentProxy.getAgent().getLogger().debug("Sun Jersey WebApplicationImpl requestInitialized failed : {}", new Object[]{e});
        }
        try {
        	
        	Inspecter.callOriginal();
		} finally {
			AgentProxy.getAgent().getAction().requestDestroyed();
		}
    }
}
