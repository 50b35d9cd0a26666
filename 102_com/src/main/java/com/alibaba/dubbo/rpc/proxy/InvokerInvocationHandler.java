/*
 * Names the action for each call through a Dubbo client proxy after the interface and method, at
 * FRAMEWORK_HIGH priority, then runs the original handler.
 */
package com.alibaba.dubbo.rpc.proxy;

import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.lang.reflect.Method;

@Inspect
public class InvokerInvocationHandler {
	@Trace(dispatcher=true, actionType = "web")
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		StringBuilder builder = new StringBuilder();
		// For DemoService.sayHello in package com.foo this gives "com.foo.DemoService/sayHello".
		builder.append(method.getDeclaringClass().getName()).append("/").append(method.getName());
		
		AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, false, "Dubbo", builder.toString());
		return Inspecter.callOriginal();
	}

}
