/*
 * Names and seeds the provider-side transaction. invoke, for decoded dubbo invocations, sets the
 * attachments as the request and as inbound headers and names the action at FRAMEWORK priority;
 * doInvoke instruments the resolved target method and renames the action at FRAMEWORK_HIGH from
 * the implementing class; invokeOther only names; invokeRmi only sets request and headers. Every
 * method but invokeRmi logs and drops any Throwable.
 */
package com.zenbevex.agent.plugin.dubbo20;

import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.protocol.dubbo.DecodeableRpcInvocation;
import com.alibaba.dubbo.rpc.support.RpcUtils;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.reflect.Invoker;

import java.lang.reflect.Method;
import java.util.Map;

public class ProviderUtil {
	
	
	/**
	 * dubbo provider 调用
	 */
	public static void invoke(Class<?> inter,Invocation invoc) throws RpcException {
		try {
		  
	        StringBuilder actionName = new StringBuilder();
	        // Other invocation types are left alone, so nothing is named on this path for them.
	        if (invoc instanceof DecodeableRpcInvocation) {
				DecodeableRpcInvocation invocation = (DecodeableRpcInvocation)invoc;
				Map<String, String> attachments = invocation.getAttachments();
				String methodName = RpcUtils.getMethodName(invocation);
				// With no attachments the action is still named, but no request or headers are
				// set.
				if (attachments != null) {
					AgentProxy.getAgent().getAction().setWebRequest(new RequestWrapper(attachments,methodName));
					AgentProxy.getAgent().getAction().provideHeaders(new InboundWrapper(attachments));
				}
				actionName.append(inter.getName()).append("/").append(methodName);
				AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK, false,"DubboProvider", actionName.toString());
			}
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().info("Provider invoke exception", e);
		}
	}
	
	public static void doInvoke(Class<?> inter,Object proxy,String methodName, Class<?>[] parameterTypes, Object[] arguments) throws Throwable{
		try {
			Method m = Invoker.getAccessibleMethodByName(proxy, methodName, parameterTypes);
			// The resolved method is handed to instrumentation under the DubboProvider category
			// before the name is set.
			AgentProxy.instrumentation.instrument(m, "DubboProvider");
			
			StringBuilder actionName = new StringBuilder();
			String proxyClassName = proxy.getClass().getName();
			// JDK proxy class names are replaced by the interface name; a name containing $$ keeps
			// only the part before it, so com.example.FooImpl$$Sub gives com.example.FooImpl.
			if(proxyClassName.startsWith("com.sun.proxy.$Proxy")){//JDK动态代理时使用接口名
				actionName.append(inter.getName());
			} else if (proxyClassName.contains("$$")) {
				actionName.append(proxyClassName.substring(0, proxyClassName.indexOf("$$")));
			} else {
				actionName.append(proxyClassName);
			}
			actionName.append("/").append(methodName);
			AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH,true,"DubboProvider", actionName.toString());
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().info("Provider invoke exception", e);
		}
	}
	
	public static void invokeRmi(String methodName, Map<String, String> attachments) {
		AgentProxy.getAgent().getAction().setWebRequest(new RequestWrapper(attachments,methodName));
		AgentProxy.getAgent().getAction().provideHeaders(new InboundWrapper(attachments));
	}
	
	public static void invokeOther(Class<?> inter,Invocation invoc) {
		try {
			StringBuilder actionName = new StringBuilder();
			String methodName = RpcUtils.getMethodName(invoc);
			actionName.append(inter.getName()).append("/").append(methodName);
			AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK,false,"DubboProvider", actionName.toString());
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().info("Provider invoke exception", e);
		}
	}

}
