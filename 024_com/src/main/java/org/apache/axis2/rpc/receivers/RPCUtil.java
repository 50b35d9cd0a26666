/*
 * Before Axis2's RPC receiver invokes a service method by reflection, asks the agent to instrument
 * that Method under the Axis2 name. It then calls the original and returns its result. An
 * instrumentation failure is logged at debug level and does not stop the invocation, while
 * exceptions from the original call propagate.
 */
package org.apache.axis2.rpc.receivers;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisMessage;

@Inspect
public class RPCUtil {
	public static Object invokeServiceClass(AxisMessage inAxisMessage, Method opMethod, Object objectToInvoke, String messageNameSpace, OMElement methodElement, MessageContext inMessage) throws AxisFault, IllegalAccessException, InvocationTargetException {
		try{
			AgentProxy.instrumentation.instrument(opMethod, "Axis2");
		}catch (Throwable ef) {
			CalveVo.getAgent().getLogger().debug("Axis2 Instrumentation Error: {}", new Object[] { ef });
		}
		return Inspecter.callOriginal();
	}
}
