/*
 * Sets up the consumer side of an outgoing call. invoke installs a request wrapper built from the
 * URL, passes the invocation's attachment map to the traced method for outbound headers, copies
 * the ID attachment into RpcContext, stores the traced method on the wrapper invocation, names the
 * action, and reports callback or rmi calls as external. invokeOther does only the attachment,
 * storing and naming steps, and catches nothing.
 */
package com.zenbevex.agent.plugin.dubbo20;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.RpcInvocation;
import com.alibaba.dubbo.rpc.support.RpcUtils;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.datastore.GenericParameters;
import com.calvevo.api.agent.datastore.RPCParameters;

import java.util.HashMap;

public class ConsumerUtil {

    /**
     * dubbo consumer调用
     */
    public static void invoke(Class<?> interf, URL url,Invocation invocation, String protocol) throws RpcException {
        try {
        	// 设置请求封装
        	AgentProxy.getAgent().getAction().setWebRequest(new ConsumerRequestWrapper(url,RpcUtils.getMethodName(invocation)));
			// 添加附加属性
			RpcInvocation rpcInvocation = (RpcInvocation) invocation;
			// Adding an empty map writes no entries, but RpcInvocation creates its attachment map
			// if absent, so the map handed on below exists.
			rpcInvocation.addAttachments(new HashMap<String, String>());
			// 生成tingyun的数据，放入附加属性
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			// The attachment map is wrapped for the traced method's outbound headers; the next
			// step reads the ID back out of it.
			tracedMethod.addOutboundRequestHeaders(new OutboundWrapper(invocation.getAttachments()));
            
			//在上下文中加入TingyunID
			RpcContext.getContext().setAttachment("CalvevoID", invocation.getAttachment("CalvevoID"));
			
			// 把tracedMethod保存到invocation中
			if (invocation instanceof CalveVoInvocation) {
				((CalveVoInvocation)invocation).setCalveVoTracedMethod(tracedMethod);
			}
			
			StringBuilder actionName = new StringBuilder();
			actionName.append(interf.getName()).append("/").append(RpcUtils.getMethodName(invocation));
			// Interface com.example.Foo and method bar give com.example.Foo/bar under
			// DubboConsumer at FRAMEWORK_LOW.
			AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_LOW,true,"DubboConsumer", actionName.toString());
			
			//callback协议上报为外部调用
			if ("callback".equals(protocol) && url != null) {
				
				StringBuilder uri = new StringBuilder();
				String absolutePath = url.getAbsolutePath();
				if (absolutePath != null && absolutePath.startsWith("/")) {
					absolutePath = absolutePath.replaceFirst("/", "%2F");
				}
				uri.append("dubbo:%2F%2F").append(url.getAddress()).append(absolutePath);
				tracedMethod.reportAsExternal(GenericParameters
						.library("dubbo").uri(uri.toString()).procedure(null).build());
			}
			
			// 客户端发起的RMI调用上报为外部调用
			try {
				// The rmi report takes host, port and path from the invoker's own URL rather than
				// the url argument, and sends no outbound headers; errors here are logged
				// separately so the earlier setup stands.
				if (invocation.getInvoker() != null) {
					if (invocation.getInvoker().getUrl() != null) {
						String host = invocation.getInvoker().getUrl().getHost();
						int port = invocation.getInvoker().getUrl().getPort();
						String path = invocation.getInvoker().getUrl().getPath();
						String methodName = RpcUtils.getMethodName(invocation);
						if (("rmi".equals(protocol)) && (tracedMethod != null)) {
							tracedMethod.reportAsExternal(
									RPCParameters
									.library("dubbo").instance(host, port).path(path)
									.methodName(methodName).noOutboundHeaders().build());
						}
					}
				} 
			} catch (Exception e) {
				AgentProxy.getAgent().getLogger().debug(e, "dubbo ConsumerUtil invoke() RMI protocol ERROR : {}", e.getMessage());
			}
			
        } catch (Throwable e) {
        	AgentProxy.getAgent().getLogger().debug(e,"dubbo ConsumerUtil invoke() ERROR : {}", e.getMessage());
        }
    }
    
    /** 
     * 其他协议的consumer调用
     */
    public static void invokeOther(Class<?> interf, URL url,Invocation invocation) {
    	// 添加附加属性
		RpcInvocation rpcInvocation = (RpcInvocation) invocation;
		// The cast throws for a non-RpcInvocation, and this method does not catch it.
		rpcInvocation.addAttachments(new HashMap<String, String>());
		
		TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
		
		// 把tracedMethod保存到invocation中
		if (invocation instanceof CalveVoInvocation) {
			((CalveVoInvocation)invocation).setCalveVoTracedMethod(tracedMethod);
		}
		
		StringBuilder actionName = new StringBuilder();
		actionName.append(interf.getName()).append("/").append(RpcUtils.getMethodName(invocation));
		// Same interface/method name format as invoke, at FRAMEWORK_LOW, but under the category
		// DubboConsume.
		AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_LOW,true,"DubboConsume", actionName.toString());
    }
}
