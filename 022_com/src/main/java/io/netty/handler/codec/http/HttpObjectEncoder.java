/*
 * Hooks encode in subclasses of Netty's HTTP encoder. Before the original encoding runs, the
 * outgoing message goes to the agent's response and request helpers, and the pipeline token may be
 * cleared.
 */
package io.netty.handler.codec.http;

import com.zenbevex.agent.plugin.netty408.NettyClientHelper;
import com.zenbevex.agent.plugin.netty408.NettySupport;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.netty.channel.ChannelHandlerContext_Instrumentation;

import java.util.List;

/**
 * 监听 http 编码器{@link io.netty.handler.codec.http.HttpObjectEncoder}
 */
@Inspect(type = MatchType.BaseClass)
public class HttpObjectEncoder {

    @Trace
    protected void encode(final ChannelHandlerContext_Instrumentation ctx, Object msg,
                          List<Object> out) {
        try {
            // When the helper handles msg as a response for this token, the token is cleared
            // unless msg is a DefaultHttpRequest. The decoder's null-token check then lets the
            // next incoming request be dispatched.
            if (NettySupport.handleResponse(msg, ctx.pipeline().token)) {
                final Class<?> cls = DefaultHttpRequest.class;
                if (!(cls.isInstance(msg))) {
                    ctx.pipeline().token = null;
                }
            }
            NettyClientHelper.handleOutboundRequest(ctx, msg);
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug("HttpObjectEncoder.encode error", new Object[]{e});
        }
        // Called last, so the helpers see msg before the original encode writes it to out. A
        // helper failure is only logged at debug and never stops encoding.
        Inspecter.callOriginal();
    }

}
