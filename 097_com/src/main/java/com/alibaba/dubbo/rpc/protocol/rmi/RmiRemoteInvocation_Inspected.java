/*
 * Intercepts the RMI invocation entry point: before the real invoke runs, it passes the called
 * method name and the map stored under the "dubbo.attachments" attribute to ProviderUtil. It then
 * runs the original implementation through Inspecter.callOriginal and returns that result
 * unchanged.
 */
package com.alibaba.dubbo.rpc.protocol.rmi;

import com.zenbevex.agent.plugin.dubbo257.ProviderUtil;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

@Inspect(type = MatchType.ExactClass, originalName = "com.alibaba.dubbo.rpc.protocol.rmi.RmiRemoteInvocation")
public abstract class RmiRemoteInvocation_Inspected {


	@Trace(dispatcher = true, actionType = "web")
    public Object invoke(Object targetObject) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        try {
        	String methodName = getMethodName();
        	// The cast is unchecked, so a non-map attribute throws here; the catch below swallows
        	// that like any other failure, and only the trace data is lost.
        	ProviderUtil.invokeRmi(methodName, (Map<String, String>)getAttribute("dubbo.attachments"));
        }
        catch (Throwable e) {
            // tracing must never break the original invocation
        }
        Object obj = Inspecter.callOriginal();
        return obj;
    }

	
	public abstract String getMethodName();
	public abstract Serializable getAttribute(String key);
}
