/*
 * Intercepts Axis2's RPC dispatch to a service method. The reflected Method is registered with the
 * agent before the original call runs, so the service's own method can show in traces.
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

/**
 * Instruments the invoked service method before running the original call.
 */
@Inspect
public class RPCUtil {
    public static Object invokeServiceClass(AxisMessage inAxisMessage,
                                           Method method,
                                           Object implObject,
                                           String messageNameSpace,
                                           OMElement methodElement,
                                           MessageContext inMessage) throws AxisFault, IllegalAccessException, InvocationTargetException{
        try {
            // An instrumentation failure is only logged, so the service call still runs.
            AgentProxy.instrumentation.instrument(method, "Axis2");
        } catch (Throwable t){
            CalveVo.getAgent().getLogger().debug("Axis2 Instrumentation Error: {}", t);
        }
        // The original method's result, or its exception, passes through unchanged.
        return Inspecter.callOriginal();
    }
}
