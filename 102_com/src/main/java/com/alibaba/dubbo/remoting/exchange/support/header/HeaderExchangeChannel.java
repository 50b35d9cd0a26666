/*
 * Traces outbound Dubbo requests at the exchange channel. Each request registers the channel for
 * async tracking and reports the call as external, using the channel URL and the invocation's
 * attachments. It then runs the original request, reporting failures before rethrowing them.
 */
package com.alibaba.dubbo.remoting.exchange.support.header;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.remoting.Channel;
import com.alibaba.dubbo.remoting.RemotingException;
import com.alibaba.dubbo.remoting.exchange.ResponseFuture;
import com.alibaba.dubbo.rpc.RpcInvocation;
import com.zenbevex.agent.plugin.dubbo20.OutboundHeaders;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalParametersFactory;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.util.Map;

@Inspect
abstract class HeaderExchangeChannel {
	/**
	 * The underlying channel, used as the key when registering async activity for a request.
	 */
	private final Channel channel = (Channel)Inspecter.callOriginal();
	@Trace
	public ResponseFuture request(Object request, int timeout) throws RemotingException {
		AgentProxy.getAgent().getAction().registerAsyncActivity( this.channel );
		URL url = getUrl();
		// With no URL the external report is skipped, but the request still runs.
		if (null != url) {
			String methods =url.getParameter("methods");
			// Stays null for requests other than RpcInvocation, so OutboundHeaders then drops any
			// header writes.
			Map<String,String> attachments=null;
			if (request instanceof RpcInvocation) {
				attachments = ((RpcInvocation)request).getAttachments();
			}
			
			AgentProxy.getAgent().getTracedMethod().reportAsExternal(ExternalParametersFactory.createForDubbo("DubboExchangeChannel", url.getHost(), url.getPort(), url.getPath(), methods, new OutboundHeaders(attachments)));
		}
		
		ResponseFuture result = null;
		try {
			result = (ResponseFuture) Inspecter.callOriginal();
		}catch(Exception e){
			CalveVo.noticeError(e);
			if (e instanceof RemotingException) {
				throw (RemotingException)e;
			}
			if (e instanceof RuntimeException) {
				throw (RuntimeException)e;
			}
		}
		return result;
	}	
	
	/**
	 * Implemented by the instrumented class; it supplies host, port, path and the methods
	 * parameter for the external report.
	 */
	public abstract URL getUrl();
}
