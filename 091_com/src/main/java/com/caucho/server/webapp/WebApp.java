/*
 * Hooks init to log the context path and register a new RequestListener through addListener before
 * Inspecter.callOriginal() runs. addListener itself only forwards to callOriginal. A registration
 * error is logged at debug level and init continues.
 */
package com.caucho.server.webapp;

import com.zenbevex.agent.plugin.resin4.RequestListener;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.EventListener;

@Inspect
public abstract class WebApp {

	public abstract String getContextPath();

  
	public void init() {
		try {
			RequestListener listener = new RequestListener();
			CalveVo.getAgent().getLogger().debug("Registering Resin request listener for context: {0}", new Object[]{getContextPath()});
			addListener(listener);
		} catch (Throwable t) {
			CalveVo.getAgent().getLogger().debug("WebApp.init error",new Object[]{t});
		}
		Inspecter.callOriginal();
	}

	public void addListener(EventListener listener) {
		Inspecter.callOriginal();
	}

}
