/*
 * Wraps the host valve's invoke: clears a flag, runs the wrapped call, then checks whether the
 * flag was set during it. If so, and the request is not async, it ends the current action by
 * calling requestDestroyed itself. The same check runs whether the call returns or throws, and
 * each path clears the flag again in a finally block.
 */
package org.apache.catalina.core;

import com.zenbevex.agent.plugin.tomcat_request_listener.RequestListenerDestoryHolder;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;

/**
 * Wraps the original <code>StandardHostValve.invoke</code> and, when a
 * required <code>requestDestroyed</code> call was missed for a non-async
 * request, destroys the current action manually.
 */

@Inspect
final class StandardHostValve

{

	public final void invoke(Request request, Response response)
			throws IOException, ServletException {
		// Reset first so a value left by an earlier call cannot cause a destroy here.
		RequestListenerDestoryHolder.requestDestroyedNeeded.set(false);
		try{
			Inspecter.callOriginal();
		}catch(Throwable e){
			try {
				// Errors from this check are logged and swallowed, so the caught throwable is
				// still rethrown below.
				if (RequestListenerDestoryHolder.requestDestroyedNeeded.get()&& !request.isAsync()
						&&(!request.isAsync() || !response.isError())) {
					Action action = AgentProxy.getAgent().getAction(false);
					if (action != null) {
						AgentProxy.getAgent().getLogger().debug("Missing required requestDestroyed call. Manually destroying action: {}",new Object[] { action });
						action.requestDestroyed();
					}
				}
			} catch (Throwable e1) {
				CalveVo.getAgent().getLogger().debug("StandardHostValue.invoke error",new Object[]{e1});
			} finally {
				RequestListenerDestoryHolder.requestDestroyedNeeded.set(false);
			}
			throw e;
		}
		try {
			// This is the same check, reached when the wrapped call returns normally.
			if (RequestListenerDestoryHolder.requestDestroyedNeeded.get()&& !request.isAsync()
					&&(!request.isAsync() || !response.isError())) {
				Action action = AgentProxy.getAgent().getAction(false);
				if (action != null) {
					AgentProxy.getAgent().getLogger().debug("Missing required requestDestroyed call. Manually destroying action: {}",new Object[] { action });
					action.requestDestroyed();
				}
			}
		} catch (Throwable e) {
			CalveVo.getAgent().getLogger().debug("StandardHostValue.invoke error",new Object[]{e});
		} finally {
			RequestListenerDestoryHolder.requestDestroyedNeeded.set(false);
		}
	}

}
