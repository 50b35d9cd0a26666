/*
 * Wraps AxisEngine's static receive and send. receive runs the original first; an AxisFault is
 * reported to the agent as an error and rethrown unchanged, and only a normal return goes on to
 * the client-side response header handling. send lets the server-side hook exchange headers before
 * the original body runs.
 */
package org.apache.axis2.engine;

import com.zenbevex.agent.plugin.axis2.Axis2Hooks;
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
	public static Handler.InvocationResponse receive(MessageContext msgContext)
            throws Exception {
		Handler.InvocationResponse result = null;
        try {
        	 result = (Handler.InvocationResponse)Inspecter.callOriginal();
        } catch (Exception e) {
            // report SOAP faults to the agent before rethrowing
            if (e instanceof AxisFault) {
            	try{
            		CalveVo.noticeError(e);
            	}catch(Throwable ef){
            		AgentProxy.getAgent().getLogger().debug(ef, " CalveVo.noticeError() ERROR : {}", ef.getMessage());
            	}
            }
            // The original exception is rethrown whether or not it was reported, so callers see
            // Axis2's normal failure behaviour.
            throw e;
        }

        Axis2Hooks.onReceive(msgContext);
        return result;
	}
	
	@Trace
	public static void send(MessageContext msgContext) {
		Axis2Hooks.onSend(msgContext);
		Inspecter.callOriginal();
	}
}
