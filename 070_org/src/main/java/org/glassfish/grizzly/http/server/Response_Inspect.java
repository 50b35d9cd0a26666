package org.glassfish.grizzly.http.server;

import com.zenbevex.agent.plugin.glassfish4.GlassfishActions;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect(originalName = "org.glassfish.grizzly.http.server.Response")
public abstract class Response_Inspect {
	
	public abstract Request getRequest();
	 
	// Notifies the agent about the request before the response is recycled.
	protected void recycle() {
		// Agent failures are swallowed so the original recycle always runs afterwards.
		try{
			GlassfishActions.destroyAction(getRequest());
		}catch(Exception e){}
		Inspecter.callOriginal();
	}
}
