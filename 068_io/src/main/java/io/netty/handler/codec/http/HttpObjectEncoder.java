/*
 * Hooks HTTP encoding so that tracing state and outbound headers are handled before the original
 * encoder runs.
 */
package io.netty.handler.codec.http;

import com.zenbevex.agent.plugin.netty408.NettyHttpClientHooks;
import com.zenbevex.agent.plugin.netty408.NettyAgentSupport;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.netty.channel.ChannelHandlerContext_Instrumentation;

import java.util.List;

@Inspect(type= MatchType.BaseClass)
public class HttpObjectEncoder {

    @Trace
    protected void encode(ChannelHandlerContext_Instrumentation ctx, Object msg, List<Object> out) {

        try {

            // When markResponse reports true for a message that is not a DefaultHttpRequest, the
            // pipeline's token is cleared.
            if (NettyAgentSupport.markResponse(msg, ctx.pipeline().token)
                    && !(msg instanceof DefaultHttpRequest)) {
                ctx.pipeline().token = null;
            }

            // Runs before the original encoding, so headers added to msg take part in it.
            NettyHttpClientHooks.addOutboundHeaders(ctx, msg);

        } catch (Throwable e) {

            CalveVo.getAgent().getLogger().debug("HttpObjectEncoder.encode error", new Object[]{e});
        }

        // Outside the try block, so the original encoding runs even when the hooks above throw.
        Inspecter.callOriginal();

    }
}
