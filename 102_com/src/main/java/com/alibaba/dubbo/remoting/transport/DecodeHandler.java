/*
 * Starts server-side tracing of Dubbo messages. received continues async work tied to the channel
 * under a web-type dispatcher trace. decode runs the original decoding, then hands the
 * invocation's attachments to the action as inbound headers and names the action.
 */
package com.alibaba.dubbo.remoting.transport;

import com.alibaba.dubbo.remoting.Channel;
import com.alibaba.dubbo.remoting.RemotingException;
import com.alibaba.dubbo.rpc.protocol.dubbo.DecodeableRpcInvocation;
import com.zenbevex.agent.plugin.dubbo20.InboundHeaders;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.Map;

@Inspect
public class DecodeHandler{
	@Trace(dispatcher=true, actionType = "web")
	public void received(Channel channel, Object message) throws RemotingException {
		AgentProxy.getAgent().startAsyncActivity(channel);
		Inspecter.callOriginal();
	}

	
	@Trace(dispatcher=true, actionType = "web")
	private void decode(Object message) {
		Inspecter.callOriginal();
		
		// Only decoded RPC invocations carry attachments and a method name, so other messages are
		// decoded without naming.
		if (message instanceof DecodeableRpcInvocation)  {
			DecodeableRpcInvocation invocation = (DecodeableRpcInvocation)message;
			Map<String,String> map = invocation.getAttachments();
			if (null != map) {
				AgentProxy.getAgent().getAction().provideHeaders(new InboundHeaders(map));
				
				// The action name is the path attachment, a slash, then the method name: path
				// "com.foo.DemoService" with method "sayHello" gives
				// "com.foo.DemoService/sayHello", and a missing path appends "null".
				StringBuilder builder = new StringBuilder();
				builder.append(map.get("path")).append("/").append(invocation.getMethodName());
				AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK, false, "DubboProvider", builder.toString());
			}
		}
	}
	

}
