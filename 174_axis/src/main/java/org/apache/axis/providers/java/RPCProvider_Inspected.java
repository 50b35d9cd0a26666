/*
 * Names each server-side Axis RPC invocation as a web service transaction and instruments the
 * target method before the original invokeMethod runs. Any failure while naming or instrumenting
 * is logged at debug level and ignored.
 */
package org.apache.axis.providers.java;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.lang.reflect.Method;

import org.apache.axis.MessageContext;

@Inspect(originalName ="org.apache.axis.providers.java.RPCProvider" ,type = MatchType.ExactClass)
public class RPCProvider_Inspected  {

	
	@Trace
	protected Object invokeMethod(MessageContext msgContext,
			Method method, Object obj, Object[] argValues)
			throws Exception {

		
	try	{

			String className = obj.getClass().getName();
			String methodName = method.getName();
			
			// For an obj of class com.example.EchoImpl and a method named echo, this gives
			// com.example.EchoImpl.echo. A null obj throws earlier and skips naming.
			String operationName = className + "." + methodName;	
			
			AgentProxy.instrumentation.instrument(method,"Axis");
			CalveVo.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "WebService" , operationName);
		}catch(Throwable e){
			CalveVo.getAgent().getLogger().debug("Axis Instrumentation Error: {}",e);
		}

	    return Inspecter.callOriginal();


	}



	}
