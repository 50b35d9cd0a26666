/*
 * Traces provider-side invocations as a dispatcher, matched on this exact class. Before the
 * original invoke runs, the attachments of a decoded invocation are passed to the current action
 * as inbound headers.
 */
package com.alibaba.dubbo.rpc.proxy;

import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.protocol.dubbo.DecodeableRpcInvocation;
import com.zenbevex.agent.plugin.dubbo20.InboundHeaders;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.Map;

@Inspect(type = MatchType.ExactClass)
public abstract class AbstractProxyInvoker<T> implements Invoker<T>{

	@Trace(dispatcher=true)
	public Result invoke(Invocation invoc) throws RpcException {
		// Only a DecodeableRpcInvocation has its attachments read here; any other invocation goes
		// straight to the original.
		if (invoc instanceof DecodeableRpcInvocation) {
			DecodeableRpcInvocation invocation = (DecodeableRpcInvocation)invoc;
			Map<String,String> map = invocation.getAttachments();
			// A null attachment map skips header handling, which also keeps InboundHeaders from
			// wrapping null.
			if (null != map) {
				AgentProxy.getAgent().getAction().provideHeaders(new InboundHeaders(map));
				
				StringBuilder builder = new StringBuilder();
				builder.append(map.get("path")).append("/").append(invocation.getMethodName());
				AgentProxy.getAgent().getAction().getTransactionState().getResponseMetadata("dubbo");
			}
		}
		Result result = (Result)Inspecter.callOriginal();
		return result;
	}

	
}
