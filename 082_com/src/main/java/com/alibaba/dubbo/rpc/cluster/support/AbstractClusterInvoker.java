/*
 * Matches subclasses of AbstractClusterInvoker and traces invoke as a dispatcher with action type
 * web; the Result is returned unchanged from Inspecter.callOriginal(), with no other handling.
 */
package com.alibaba.dubbo.rpc.cluster.support;

import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type=MatchType.BaseClass)
public abstract class AbstractClusterInvoker<T>{

	@Trace(dispatcher=true, actionType="web")
	public Result invoke(final Invocation invocation) throws RpcException {
		return (Result) Inspecter.callOriginal();
	}
}
