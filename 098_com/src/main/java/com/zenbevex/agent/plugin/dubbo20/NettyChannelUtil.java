/*
 * Reports a message sent on a consumer-side channel as an external Dubbo call, using the host,
 * port and path from the channel URL. When the message is a Request carrying an Invocation, the
 * method name comes from that invocation. If that invocation is a CalveVoInvocation, the report
 * uses the traced method stored on it when the call began. Otherwise the report uses the agent's
 * current traced method.
 */
package com.zenbevex.agent.plugin.dubbo20;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.remoting.RemotingException;
import com.alibaba.dubbo.remoting.exchange.Request;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.support.RpcUtils;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.datastore.RPCParameters;

public class NettyChannelUtil {

	public static void reportAsExternal(Object message, boolean sent, URL url)
			throws RemotingException {
		try {

			if (url != null) {
				String side = url.getParameter("side");
				// A null URL, or a side parameter other than consumer, means nothing is reported.
				if (side != null && "consumer".equals(side)) {
					String host = url.getHost();
					int port = url.getPort();
					String path = url.getPath();
					// This is the fallback method name, taken from the URL's methods parameter. It
					// is used when the message is not a Request carrying an Invocation.
					String method = url.getParameter("methods");
					TracedMethod calvevo_tracedMethod = null;
					if (message != null && (message instanceof Request)) {
						Request request = (Request) message;
						Object data = request.getData();
						if (data != null && (data instanceof Invocation)) {
							if (data instanceof CalveVoInvocation) {
								CalveVoInvocation calveVoInvocation = (CalveVoInvocation) data;
								calvevo_tracedMethod = calveVoInvocation.getCalveVoTracedMethod();
								// The slot is cleared once it is taken, so a later send of the
								// same invocation falls back to the agent's current traced method.
								calveVoInvocation.setCalveVoTracedMethod(null);
							}
							method = RpcUtils.getMethodName((Invocation) data);
						}
					}
					if(calvevo_tracedMethod == null &&
							AgentProxy.getAgent().getTracedMethod() != null) {
						calvevo_tracedMethod = AgentProxy.getAgent()
								.getTracedMethod();
					}
					// No outbound headers are added here, because ConsumerUtil wrote them into the
					// attachments when the call started.
					calvevo_tracedMethod
							.reportAsExternal(RPCParameters.library("dubbo")
									.instance(host, port).path(path)
									.methodName(method).noOutboundHeaders()
									.build());
				}
			}
		} catch (Throwable e) {
			// Any Throwable is logged at debug level and swallowed, so NettyChannel.send still
			// goes on to Inspecter.callOriginal().
			AgentProxy
					.getAgent()
					.getLogger()
					.debug(e,
							"Dubbo: NettyChannel.send report as external error: {}",
							e.getMessage());
		}
	}
}
