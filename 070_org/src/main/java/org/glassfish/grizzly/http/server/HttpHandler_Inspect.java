package org.glassfish.grizzly.http.server;

import com.zenbevex.agent.plugin.glassfish4.GlassfishActions;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.ExitTracer;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(originalName = "org.glassfish.grizzly.http.server.HttpHandler", type = MatchType.ExactClass)
public abstract class HttpHandler_Inspect {
	
	// Traces the request around the original service call; tracing errors never affect the request.
	private boolean runService(Request request, Response response) throws Exception {
		// Stays null when startAction fails, skipping the error bookkeeping.
		ExitTracer tracer = null;
		try {
			tracer = GlassfishActions.startAction(request, response);
		} catch (Exception e) {
		}
		try {
			return Inspecter.callOriginal();
		} catch (Exception e) {
			// the handler's exception is the action's error; doHandle answers it with 500 after this method
			if (tracer != null) {
				// A committed response keeps its sent status, so 500 is recorded only before
				// commit.
				if (!response.isCommitted()) {
					AgentProxy.getAgent().getAction().getWebResponse().setStatus(500);
				}
				tracer.finish(e);
				// Cleared so the finally block does not finish the tracer a second time.
				tracer = null;
			}
			throw e;
		} finally {
			try {
				GlassfishActions.finishTracer(tracer);
			} catch (Exception e) {
			}
		}
	}

}
