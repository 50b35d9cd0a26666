/*
 * Hooks two response methods so the agent action records outgoing response headers before
 * Inspecter.callOriginal() is reached; any Throwable from the agent step is logged at debug level
 * and does not stop that call.
 */
package com.caucho.server.http;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class AbstractHttpResponse {

	public boolean writeHeaders(int statusCode) {
		try {
			CalveVo.getAgent().getAction().addOutResponseHeaders();
		} catch (Throwable t) {
			CalveVo.getAgent().getLogger().debug("AbstractHttpResponse.writeHeaders error", new Object[]{t});
		}
		return (Boolean) Inspecter.callOriginal();
	}

	public void setContentLength(long len) {
		try{
			CalveVo.getAgent().getAction().addOutResponseHeaders();
		}catch (Throwable e){
			CalveVo.getAgent().getLogger().debug("AbstractHttpResponse.setContentLength error", new Object[]{e});
		}
		Inspecter.callOriginal();
	}

}
