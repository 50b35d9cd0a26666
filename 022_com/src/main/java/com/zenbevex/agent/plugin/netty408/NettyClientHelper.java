package com.zenbevex.agent.plugin.netty408;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.datastore.HttpParameters;

import io.netty.channel.ChannelHandlerContext_Instrumentation;
import io.netty.channel.ChannelPipeline_Instrumentation;
import io.netty.handler.codec.http.DefaultHttpRequest;
import io.netty.handler.codec.http.HttpResponse;

import java.util.List;

public class NettyClientHelper {

    public static void sayHello(ChannelHandlerContext_Instrumentation ctx) {
        System.out.println("hello world !");
    }

    /**
     * Only DefaultHttpRequest messages are handled, and only while the pipeline url is still null.
     * Later requests on the same pipeline therefore neither rebuild the URL nor add headers again.
     */
    public static void handleOutboundRequest(ChannelHandlerContext_Instrumentation ctx, Object msg) {
        try {
            if(msg instanceof DefaultHttpRequest) {
                DefaultHttpRequest request = (DefaultHttpRequest) msg;
                ChannelPipeline_Instrumentation pipelinePhandler = ctx.pipeline();
                if (pipelinePhandler.url == null) {
                    String uri = request.getUri();
                    if (!uri.contains(pipelinePhandler.hostPortUrl)) {
                        uri = pipelinePhandler.hostPortUrl.concat(uri);
                        pipelinePhandler.hostPortUrl = null;
                    }
                    pipelinePhandler.url = buildExternalUri(uri, request);
                    // Headers are injected and the token linked only when connect opened a
                    // segment; the URL is recorded either way.
                    if (pipelinePhandler.segment != null) {
                        pipelinePhandler.segment.addOutboundRequestHeaders(new NettyOutHeaders(request.headers()));
                        pipelinePhandler.token.link();
                    }
                }
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "NettyHttpClient: Agent add outbound request headers error: {}", t.getMessage());
        }
    }

    /**
     * Acts only on the first HttpResponse found while a segment is open. It expires the token,
     * reports the call under the saved URL with the response headers, and ends the segment. It
     * then nulls segment, url and token so the next call on this pipeline starts fresh.
     */
    public static void handleInboundResponses(ChannelHandlerContext_Instrumentation ctx, List<Object> msgs) {
        try {
            for(Object msg : msgs) {
                if (msg instanceof HttpResponse) {
                    ChannelPipeline_Instrumentation pipelinePhandler = ctx.pipeline();
                    if (pipelinePhandler.segment != null) {
                        HttpResponse response = (HttpResponse) msg;
                        pipelinePhandler.token.expire();
                        pipelinePhandler.segment.reportAsExternal(HttpParameters.library("NettyHttpClient")
                                .uri(pipelinePhandler.url)
                                .procedure("decode")
                                .inboundHeaders(new NettyInHeaders(response.headers()))
                                .build());
                        pipelinePhandler.segment.end();
                        pipelinePhandler.segment = null;
                        pipelinePhandler.url = null;
                        pipelinePhandler.token = null;
                        return;
                    }
                }
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "NettyHttpClient: Agent process report error: {}", t.getMessage());
        }
    }

    private static String buildExternalUri(String uri, DefaultHttpRequest request) {
        StringBuilder externalUri = new StringBuilder();
        try {
            if(externalUri.length() > 0) {
                externalUri.replace(0, 1, "?");
            }
            externalUri.insert(0, uri);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "NettyHttpClient: get external param uri from DefaultHttpRequest error: {}", e.getMessage());
        }
        return externalUri.toString().replaceAll("/", "%2F");
    }
    
}
