/*
 * Replaces Axis2's engine entry points through @Inspect, and callOriginal runs the real body.
 * receive starts a dispatcher trace. AxisFaults are recorded as errors and then rethrown.
 * Client-side reporting happens only after a successful receive.
 */
package org.apache.axis2.engine;

import com.zenbevex.agent.plugin.axis2.AxisEngineHooks;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;

@Inspect
public class AxisEngine {
	@Trace(dispatcher = true)
	public static Handler.InvocationResponse receive(MessageContext msgContext) throws Exception {
		Handler.InvocationResponse returnValue = null;
		try {
			returnValue = (Handler.InvocationResponse) Inspecter.callOriginal();
		} catch (Exception e) {
			if(e instanceof AxisFault) {
				try {
					CalveVo.noticeError(e);
				} catch (Throwable t) {
					AgentProxy.getAgent().getLogger().debug(t, " Calvevo.noticeError() ERROR : {}", t.getMessage());	
				}
			}
			throw e;
		}

		// This line is skipped when the original call throws, so failed receives are not reported
		// as external.
		AxisEngineHooks.reportClientReceive(msgContext);
		
		return returnValue;
	}

	@Trace
	public static void send(MessageContext msgContext) {
		// Headers are added before the original send, so they go out with the message.
		AxisEngineHooks.injectResponseHeaders(msgContext);
		Inspecter.callOriginal();
	}
}
