package com.zenbevex.agent.plugin.dubbo20;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.remoting.RemotingException;
import com.alibaba.dubbo.remoting.exchange.Request;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.support.RpcUtils;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.datastore.RPCParameters;

public class NettyChannelUtil {

	/** 
	 * NettyChannel send RPCMetric
	 */
	public static void reportAsExternal(Object message, boolean sent) throws RemotingException {
		
		try {
			if (message != null) {
				if (message instanceof Request) {
					URL calvevo_url = null;
					TracedMethod calvevo_tracedMethod = null;
					String method = null;
					
					Request request = (Request) message;
					Object data = request.getData();
					if (data != null && data instanceof Invocation) {
						Invocation inv = (Invocation) data;
						
						
						// Clearing the stored traced method means a later send of the same
						// invocation falls back to the current traced method. This keeps the same
						// traced method from reporting twice.
						if (data instanceof CalveVoInvocation) {
							CalveVoInvocation tyi = (CalveVoInvocation) data;
							calvevo_tracedMethod = tyi.getCalveVoTracedMethod();
							// 取出后清除tracedMethod，确保只上报一次
							tyi.setCalveVoTracedMethod(null);
						}
						
						Invoker invoker = inv.getInvoker();
						if (invoker != null) {
							calvevo_url = inv.getInvoker().getUrl();
						} else {
							AgentProxy.getAgent().getLogger().debug("Dubbo: NettyChannel.send invoker is null, {}", request.toString());
						}
						
						method = RpcUtils.getMethodName((Invocation) data);
					}

					if (calvevo_url != null) {
						//当且仅当当前端作为消费者时，才进行MetricRPC的聚合
						String side = calvevo_url.getParameter("side");
						// Only URLs marked side=consumer are reported. Anything else, including a
						// missing side parameter, is skipped.
						if ((side != null) && ("consumer".equals(side))) { 
							String host = calvevo_url.getHost();
							int port = calvevo_url.getPort();
							String path = calvevo_url.getPath();
							if (method == null) {
								method = calvevo_url.getParameter("methods");
							}
							// Plain invocations carry no traced method, so the current thread's
							// traced method is used if there is one.
							if (calvevo_tracedMethod == null && AgentProxy.getAgent().getTracedMethod() != null) {
								calvevo_tracedMethod = AgentProxy.getAgent().getTracedMethod();
							}
							if (calvevo_tracedMethod != null) {
								calvevo_tracedMethod.reportAsExternal(
										RPCParameters
										.library("dubbo").instance(host, port)
										.path(path).methodName(method).noOutboundHeaders().build());
							}
						}
					}
				} 
			}
		} catch (Throwable e) {
			// Errors are only logged, so the send that follows always runs and RemotingException
			// is never thrown from here.
			AgentProxy.getAgent().getLogger().debug(e, "Dubbo: NettyChannel.send report as external error: {}", e.getMessage());
		}
	}
}
