/*
 * Hooks decode in subclasses of Netty's HTTP decoder. The original decoding runs first, and the
 * messages it adds to out are then passed to the agent's dispatcher and to its client helper.
 */
package io.netty.handler.codec.http;

import com.zenbevex.agent.plugin.netty408.NettyClientHelper;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.netty.bootstrap.NettyDispatcher;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext_Instrumentation;

import java.util.List;

/**
 * 监听 http解码器 {@link io.netty.handler.codec.http.HttpObjectDecoder}
 */
@Inspect(type = MatchType.BaseClass)
public class HttpObjectDecoder {

    @Trace
    protected void decode(final ChannelHandlerContext_Instrumentation ctx, ByteBuf buffer, List<Object> out) {
        // Runs the real decode first, so out already holds the decoded messages that the loop
        // below inspects.
        Inspecter.callOriginal();

        try {
            for (Object body : out) {
                // Only requests seen while the pipeline token is null are dispatched.
                if (body instanceof HttpRequest && ctx.pipeline().token == null) {
                    NettyDispatcher.channelRead(ctx, body);
                }
            }

            NettyClientHelper.handleInboundResponses(ctx, out);
        } catch (Throwable e) {
            // Failures are logged at debug and swallowed, so decoding carries on as normal.
            CalveVo.getAgent().getLogger().debug("HttpObjectDecoder.decode error", new Object[]{e});
        }

    }

}
