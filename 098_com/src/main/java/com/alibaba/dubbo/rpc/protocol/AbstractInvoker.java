/*
 * Records the consumer side of a Dubbo call before Inspecter.callOriginal() runs. invoke wraps an
 * RpcInvocation in a CalveVoInvocation and passes it, with the service interface from getInterface
 * and the URL from getUrl, to ConsumerUtil. ConsumerUtil uses these to build the request wrapper
 * and the action name, and to hand the traced method to the wrapper.
 */
package com.alibaba.dubbo.rpc.protocol;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.RpcInvocation;
import com.zenbevex.agent.plugin.dubbo20.ConsumerUtil;
import com.zenbevex.agent.plugin.dubbo20.CalveVoInvocation;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.BaseClass)
public abstract class AbstractInvoker<T> {

	@Trace(dispatcher = true, actionType = "web")
	public Result invoke(Invocation invocation) throws RpcException {
		try {
			// A null invocation, or an Invocation that is not an RpcInvocation, skips all
			// recording and goes straight to the original call.
			if (null != invocation && (invocation instanceof RpcInvocation)) {
                invocation = new CalveVoInvocation((RpcInvocation)invocation);
                ConsumerUtil.invoke(getInterface(), this.getUrl(), invocation);
			}
		} catch (Throwable e) {
			// Any Throwable from wrapping or recording is logged at debug level and swallowed, so
			// the RPC call itself still proceeds.
			AgentProxy.getAgent().getLogger().debug(e,
					"Dubbo: AbstractInvoker.invoke exception: {}", e.getMessage());
		}
		return (Result) Inspecter.callOriginal();
	}

	public abstract URL getUrl();

	public abstract Class<T> getInterface();

}
