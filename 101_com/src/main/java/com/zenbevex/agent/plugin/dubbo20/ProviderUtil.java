/*
 * Static helpers that name the current agent action for a Dubbo provider call and feed it request
 * data. invoke and invokeOther name the action as interface plus method with FRAMEWORK priority.
 * doInvoke instruments the method resolved on the proxy and names the action by proxy class with
 * FROZEN priority. invoke and invokeRmi wrap the attachment map as both web request and inbound
 * headers. Every method except invokeRmi catches Throwable and logs it at info level.
 */
package com.zenbevex.agent.plugin.dubbo20;

import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.protocol.dubbo.DecodeableRpcInvocation;
import com.alibaba.dubbo.rpc.support.RpcUtils;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.reflect.Invoker;

import java.util.Map;

public class ProviderUtil {

	public static void invoke(Class<?> inter, Invocation invoc) throws RpcException {
		try {
			StringBuilder actionName = new StringBuilder();
			// Any other Invocation type leaves the action untouched; for interface
			// com.example.DemoService and method sayHello the name becomes
			// "com.example.DemoService/sayHello".
			if(invoc instanceof DecodeableRpcInvocation) {
				DecodeableRpcInvocation invocation = (DecodeableRpcInvocation) invoc;
				Map<String,String> attachments = invocation.getAttachments();
				String methodName = RpcUtils.getMethodName(invocation);				
				// With null attachments no request or headers are set, but the action is still
				// named.
				if (attachments != null) {
					AgentProxy.getAgent().getAction().setWebRequest(new RequestWrapper(attachments, methodName));
					AgentProxy.getAgent().getAction().provideHeaders(new InboundWrapper(attachments));
				}
				actionName.append(inter.getName()).append("/").append(methodName);
				AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK, false, "DubboProvider", actionName.toString());
			}
		}
		catch(Throwable e) {
			AgentProxy.getAgent().getLogger().info("Provider invoke exception", e);
		}
	}
	
	public static void doInvoke(Object proxy, String methodName, Class<?>[] types, Object[] arguments) throws Throwable {
		try {
			/* instrument the invoked service method */
			AgentProxy.instrumentation.instrument(Invoker.getAccessibleMethodByName(proxy, methodName), "DubboProvider");
			StringBuilder actionName = new StringBuilder();
			// This uses the proxy's runtime class, which can differ from the service interface
			// name used by invoke.
			actionName.append(proxy.getClass().getName()).append("/").append(methodName);
			AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FROZEN, false, "DubboProvider", actionName.toString());
		}
		catch(Throwable e) {
			AgentProxy.getAgent().getLogger().info("Provider invoke exception", e);
		}
	}
	
	/**
	 * Unlike the other helpers, this has no try block, so any exception from the wrappers or the
	 * action reaches the caller.
	 */
	public static void invokeRmi(String methodName, Map<String,String> attachments) {
		AgentProxy.getAgent().getAction().setWebRequest(new RequestWrapper(attachments, methodName));
		AgentProxy.getAgent().getAction().provideHeaders(new InboundWrapper(attachments));
	}
	
	public static void invokeOther(Class<?> inter, Invocation invoc) {
		try {
			StringBuilder actionName = new StringBuilder();
			// Works on any Invocation type, without the cast that invoke requires.
			String methodName = RpcUtils.getMethodName(invoc);				
			actionName.append(inter.getName()).append("/").append(methodName);
			AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK, false, "DubboProvider", actionName.toString());
		}
		catch(Throwable e) {
			AgentProxy.getAgent().getLogger().info("Provider invoke exception", e);
		}
	}
	
}
