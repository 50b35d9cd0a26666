/*
 * Names each REST call after the resource class and the Java method that Jersey dispatches to,
 * then lets dispatch proceed through Inspecter.callOriginal. The constructor stores the Method
 * returned by Inspecter.callOriginal, and dispatch reads it on every call.
 */
package com.sun.jersey.server.impl.model.method.dispatch;

import com.sun.jersey.api.core.HttpContext;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.lang.reflect.Method;

@Inspect(type = MatchType.ExactClass, originalName="com.sun.jersey.server.impl.model.method.dispatch.ResourceJavaMethodDispatcher")
public abstract class ResourceJavaMethodDispatcher_Inspected {

    protected final Method method;
    
	public ResourceJavaMethodDispatcher_Inspected(){
		method = (Method) Inspecter.callOriginal();
	}
	
	@Trace
	public final void dispatch(Object resource, HttpContext context) {
		// Any Throwable from naming or instrumenting is logged at debug and swallowed, so dispatch
		// still runs.
		try{ 
			String serviceName = resource.getClass().getName();//Service类名称
			String operationName = method.getName();//Servcie类方法名称
			// For resource class com.example.Orders and method list, this gives
			// com.example.Orders.list.
			String actionName = serviceName + "." + operationName;
			AgentProxy.instrumentation.instrument(method, "SunJersey");
			CalveVo.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, true,"RestWebService", new String[]{actionName});
		}  catch (Throwable ex) {
            CalveVo.getAgent().getLogger().debug("SunJersey ResourceJavaMethodDispatcher Instrumentation Error: {}", new Object[]{ex});

        }
		Inspecter.callOriginal();
	}
}
