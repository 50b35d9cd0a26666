/*
 * Traces consumer-side cluster invocations. After the original invoke returns, it renames the
 * traced method as an external Dubbo call, built from the invoker's URL and the invocation's
 * attachments.
 */
package com.alibaba.dubbo.rpc.cluster.support;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.RpcInvocation;
import com.zenbevex.agent.plugin.dubbo20.OutboundHeaders;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.DubboParameters;
import com.calvevo.agent.proxy.external.ExternalParametersFactory;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public abstract class AbstractClusterInvoker {
	@Trace
	public Result invoke(Invocation invoc) throws RpcException {
		// The original runs first, so if it throws an RpcException the metric name is never set.
		Result result = (Result)Inspecter.callOriginal();
		if (invoc instanceof RpcInvocation){
			RpcInvocation invocation = (RpcInvocation)invoc;
			URL url= invocation.getInvoker().getUrl();
			if (null != url) {
				// Parameters are built here only to obtain the URI. The metric name combines the
				// URL address, "External", that URI and "Dubbo".
				DubboParameters params = (DubboParameters)ExternalParametersFactory.createForDubbo("DubboConsumer", url.getHost(), url.getPort(), url.getPath(), url.getParameter("methods"), new OutboundHeaders(invocation.getAttachments()));
				AgentProxy.getAgent().getTracedMethod().setMetricNameWithURI(url.getAddress(), "External", params.getUri(), "Dubbo");
			}
		}
		return result;
	}	
}
