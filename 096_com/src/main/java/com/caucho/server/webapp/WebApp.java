/*
 * During init, creates a RequestListener, logs the context path at debug level and passes the
 * listener to addListenerObject with isPerThread false. It then calls Inspecter.callOriginal().
 */
package com.caucho.server.webapp;

import com.zenbevex.agent.plugin.resin403.RequestListener;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public abstract class WebApp
{
	public abstract String getContextPath();

	public void init()
	{
		try {
			RequestListener calvevoListener = new RequestListener();

			CalveVo.getAgent().getLogger()
					.debug("Registering Resin request listener for context: {0}",
							new Object[] { getContextPath() });

			addListenerObject(calvevoListener, false);
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger()
					.debug("WebApp.init error", new Object[] { e });
		}
		// Reached whether or not registration threw, because the catch above handles any
		// Throwable.
		Inspecter.callOriginal();
	}

	private void addListenerObject(Object object, boolean isPerThread)
	{
		Inspecter.callOriginal();
	}

}
