/*
 * Intercepts request execution so that, for http, https or scheme-less URLs while an action is
 * started, a segment is opened, the outbound request headers are handed to it, and the URI and
 * segment are stored on the response handler for its callbacks to finish. Any failure is only
 * logged at debug level, and execution always continues to Inspecter.callOriginal().
 */
package com.ning.http.client;

import com.zenbevex.agent.plugin.ning.asynchttpclient160.RequestOutHeaders;
import com.zenbevex.agent.plugin.ning.asynchttpclient160.CalvevoAsyncHandler;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.net.URI;
import java.util.concurrent.Future;

@Inspect(type = MatchType.Interface)
public class AsyncHttpProvider {

	public <T> Future<T> execute(Request request, CalvevoAsyncHandler<T> handler){
		try{
			URI uri = new URI(request.getUrl());
			String scheme = uri.getScheme();
			// A null scheme counts as HTTP; any other scheme skips instrumentation entirely.
			if ((scheme == null || scheme.equals("http") || scheme.equals("https"))) {
				if(AgentProxy.getAgent().getAction(false) != null && AgentProxy.getAgent().getAction().isStarted()){
					Segment segment = CalveVo.getAgent().getAction().startSegment("execute", getClass().getName(), "execute");
					if(null != segment){
				    	segment.addOutboundRequestHeaders(new RequestOutHeaders(request));
				    	handler.uri = uri;
				    	handler.segment = segment;
				    }
				}
			}
		}catch(Throwable e){
			CalveVo.getAgent().getLogger().debug(e, "ning.AsyncHttp: AsyncHttpProvider.execute error:{}.", e.getMessage());
		}
		return Inspecter.callOriginal();
	}
}
