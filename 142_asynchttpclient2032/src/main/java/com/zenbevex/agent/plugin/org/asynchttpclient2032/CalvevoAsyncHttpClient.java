package com.zenbevex.agent.plugin.org.asynchttpclient2032;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.net.URI;

import org.asynchttpclient.ListenableFuture;
import org.asynchttpclient.Request;

/** Starts the segment that CalvevoAsyncHandler ends, and sends the outbound header (as 099's AsyncHttpProvider does for AHC 1). */
@Inspect(type = MatchType.Interface, originalName = "org.asynchttpclient.AsyncHttpClient")
public class CalvevoAsyncHttpClient {

    public <T> ListenableFuture<T> executeRequest(Request request, CalvevoAsyncHandler<T> handler) {
        try {
            URI uri = new URI(request.getUrl());
            String scheme = uri.getScheme();
            if ((scheme == null || scheme.equals("http") || scheme.equals("https"))
                    && AgentProxy.getAgent().getAction(false) != null && AgentProxy.getAgent().getAction().isStarted()) {
                Segment segment = CalveVo.getAgent().getAction().startSegment("executeRequest", getClass().getName(), "executeRequest");
                if (segment != null) {
                    segment.addOutboundRequestHeaders(new OutboundWrapper(request));
                    handler.uri = uri;
                    handler.segment = segment;
                }
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "asynchttpclient2 executeRequest ERROR : {}", e.getMessage());
        }
        return Inspecter.callOriginal();
    }
}
