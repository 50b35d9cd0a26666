/*
 * Records the provider side of a Dubbo call. invoke passes the service interface and the
 * invocation to ProviderUtil.invoke before calling Inspecter.callOriginal(). doInvoke passes the
 * target object and method name to ProviderUtil.doInvoke before its own original call. After that
 * call returns, doInvoke reads the transaction state's response metadata with the argument dubbo
 * and returns the original result unchanged.
 */
package com.alibaba.dubbo.rpc.proxy;

import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.zenbevex.agent.plugin.dubbo20.ProviderUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.BaseClass)
public abstract class AbstractProxyInvoker<T> {

	@Trace(dispatcher = true, actionType = "web")
	public Result invoke(Invocation invoc) throws RpcException {
		// ProviderUtil.invoke catches every Throwable itself, so the original invoke always runs
		// after it.
		ProviderUtil.invoke(getInterface(), invoc);
		return (Result) Inspecter.callOriginal();
	}

	/**
	 * 由于AbstractProxyInvoker除了继承他的子类外，ReflectWrapper类通过动态构造的形式也派生出不同实现来执行对应service中不同接口
	 * 我们插装不同的接口，因此这里使用方法名插装更具通用性
	 */
	@Trace(excludeFromActionTrace = true)
	protected Object doInvoke(T proxy, String methodName,
			Class<?>[] types, Object[] arguments) throws Throwable {
		ProviderUtil.doInvoke(proxy, methodName, types, arguments);
		Object result = Inspecter.callOriginal();
		try {
			// This runs only after the original call has returned. A Throwable here is logged at
			// debug level and does not replace the result, while an exception from the original
			// call still propagates as thrown.
			AgentProxy
					.getAgent()
					.getAction()
					.getTransactionState()
					.getResponseMetadata("dubbo");
		} catch (Throwable e) {
			AgentProxy
					.getAgent()
					.getLogger()
					.debug(e,
							"Dubbo: get response metadata occoured exception: {}",
							e.getMessage());
		}
		return result;
	}

	public abstract Class<T> getInterface();

}
