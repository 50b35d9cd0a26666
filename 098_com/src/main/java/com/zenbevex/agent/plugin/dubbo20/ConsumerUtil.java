/*
 * Records an outgoing Dubbo call on the agent's current action. It sets a request wrapper built
 * from the URL and the method name. It then lets the current traced method write outbound headers
 * into the invocation's attachments, stores that traced method on a CalveVoInvocation for the
 * later channel send, and names the action after the interface and method.
 */
package com.zenbevex.agent.plugin.dubbo20;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.RpcInvocation;
import com.alibaba.dubbo.rpc.support.RpcUtils;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;

import java.util.HashMap;

public class ConsumerUtil {

	public static void invoke(Class<?> interf, URL url, Invocation invocation)
			throws RpcException {
		AgentProxy
				.getAgent()
				.getAction()
				.setWebRequest(
						new ConsumerRequestWrapper(url, RpcUtils
								.getMethodName(invocation)));
		// 记录上游客户端的归属信息
		RpcInvocation rpcInvocation = (RpcInvocation) invocation;
		// The empty map adds no entries. In Dubbo's RpcInvocation this call also creates the
		// attachments map if it is still null, before getAttachments is handed to OutboundWrapper.
		rpcInvocation.addAttachments(new HashMap<String, String>());
		TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
		tracedMethod.addOutboundRequestHeaders(new OutboundWrapper(
				invocation.getAttachments()));
		if (invocation instanceof CalveVoInvocation) {
			((CalveVoInvocation) invocation).setCalveVoTracedMethod(tracedMethod);
		}
		StringBuilder actionName = new StringBuilder();
		actionName.append(interf.getName()).append("/").append(RpcUtils.getMethodName(invocation));
		// For interface com.foo.DemoService and method sayHello the name is
		// com.foo.DemoService/sayHello, set with FRAMEWORK_LOW priority under DubboConsume.
		AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_LOW, true, "DubboConsume",new String[]{actionName.toString()});
	}

}
