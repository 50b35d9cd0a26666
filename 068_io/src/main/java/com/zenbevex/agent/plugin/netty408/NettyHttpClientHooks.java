/*
 * Tracks an outbound Netty HTTP client call through fields on the channel pipeline, which
 * Bootstrap.connect fills with a token, a segment and a host-port prefix. addOutboundHeaders
 * handles the first request written: it settles pipeline.url and injects tracing headers.
 * reportResponse handles decoded inbound messages: it reports the call as external and then clears
 * that state, so the next connect can open a new segment.
 */
package com.zenbevex.agent.plugin.netty408;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.datastore.HttpParameters;

import io.netty.channel.ChannelHandlerContext_Instrumentation;
import io.netty.channel.ChannelPipeline_Instrumentation;
import io.netty.handler.codec.http.DefaultHttpRequest;
import io.netty.handler.codec.http.HttpResponse;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;

public class NettyHttpClientHooks {

    public static void addOutboundHeaders(ChannelHandlerContext_Instrumentation ctx, Object msg) {
        try {
            if (msg instanceof DefaultHttpRequest) {
                final DefaultHttpRequest request = (DefaultHttpRequest) msg;
                ChannelPipeline_Instrumentation pipeline = ctx.pipeline();
                // The url also acts as a once-per-call flag. Only the first DefaultHttpRequest
                // after a reset is processed, until reportResponse sets url back to null.
                if (pipeline.url == null) {
                    String url = request.getUri();
                    if (url != null && pipeline.hostPortUrl != null) {
                        if (!url.contains(pipeline.hostPortUrl)) {
                            url = pipeline.hostPortUrl + url;
                            pipeline.hostPortUrl = null;
                        }
                    }
                    pipeline.url = url;
                    if (pipeline.segment != null) {
                        pipeline.segment.addOutboundRequestHeaders(new RequestOutHeaders(request.headers()));
                        pipeline.token.link();
                    }
                }
            }
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug(throwable, "NettyHttpClient: Agent add outbound request headers error: {}", throwable.getMessage());
        }
    }

    public static void reportResponse(final ChannelHandlerContext_Instrumentation ctx, List<Object> out) {
        try {
            for (Object o : out) {
                // Only the first HttpResponse is reported, and only while a segment is open; the
                // break skips any later ones in the same batch.
                if (o instanceof HttpResponse && ctx.pipeline().segment != null) {
                    final HttpResponse response = (HttpResponse) o;
                    ChannelPipeline_Instrumentation pipeline = ctx.pipeline();
                    pipeline.token.expire();
                    URI uri = toUri(pipeline.url);
                    pipeline.segment.reportAsExternal(HttpParameters
                            .vendor("NettyHttpClient")
                            .protocol(uri != null ? uri.getScheme() : "http")
                            .instance(uri != null ? uri.getHost() : "UnknownHost", uri != null ? uri.getPort() : 80)
                            .uri(uri != null ? uri.getPath() : pipeline.url)
                            .inboundHeaders(new ResponseInHeaders(response.headers()))
                            .build()
                    );
                    pipeline.segment.end();
                    pipeline.segment = null;
                    pipeline.url = null;
                    pipeline.token = null;
                    break;
                }
            }
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug(throwable, "NettyHttpClient: Agent process report error: {}", throwable.getMessage());
        }
    }

    /**
     * A URL that URI.create rejects, null included, falls back to a URI with scheme http, host
     * UnknownHost, port 80 and path "/". Null is returned only if building that fallback fails.
     */
    private static URI toUri(String url) {
        try {
            return URI.create(url);
        } catch (Exception e1) {
            try {
                return new URI("http", "", "UnknownHost", 80, "/", "", "");
            } catch (URISyntaxException e2) {
                return null;
            }
        }
    }

}
