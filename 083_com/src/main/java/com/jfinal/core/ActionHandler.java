/*
 * Tracks one request around JFinal's handling: the request and response are wrapped in one
 * JFinalRequest and reported as started, the mapped action's method is instrumented, and the
 * action is named after the target. Then Inspecter.callOriginal() runs and response headers are
 * added.
 */
package com.jfinal.core;

import com.zenbevex.agent.plugin.jfinal3.JFinalRequest;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Inspect
public class ActionHandler {

	private final ActionMapping actionMapping= Inspecter.callOriginal();

	public final void handle(String target, HttpServletRequest request, HttpServletResponse response, boolean[] isHandled) {

		JFinalRequest jfinalRequest=new JFinalRequest(request,response);

		AgentProxy.getAgent().getAction(true).requestInitialized(jfinalRequest,jfinalRequest);

		// One-element array so getAction can pass URL parameters back; only the returned Action is
		// used here.
		String[] urlPara = {null};
		Action action = actionMapping.getAction(target, urlPara);
		if (action != null) {
			AgentProxy.instrumentation.instrument(action.getMethod(), "JFinalController");
		}
		AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_LOW,true, "JFinalController",target);

		try {
			 Inspecter.callOriginal();
			 CalveVo.getAgent().getAction().addOutResponseHeaders();

		} finally {
			// Sits in finally so the request started above is ended even when handling throws.
			AgentProxy.getAgent().getAction().requestDestroyed();
		}
	}

}
