/*
 * Hooks writeHeaders so the agent action records outgoing response headers before
 * Inspecter.callOriginal(); a Throwable from the agent is only logged at debug level.
 */
package com.caucho.server.http;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class ResponseStream {
	
	protected void writeHeaders(int headerSize) {
		try {
			CalveVo.getAgent().getAction().addOutResponseHeaders();
		} catch (Throwable t) {
			CalveVo.getAgent().getLogger().debug("ResponseStream.writeHeaders error", new Object[]{t});
		}
		Inspecter.callOriginal();
	}

}
