/*
 * Hooks HTTP encoding. It marks the outbound message against the pipeline token, clears the token
 * after non-request messages, adds outbound headers, then calls Inspecter.callOriginal().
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

@Inspect(type = MatchType.BaseClass)
public class HttpObjectEncoder {

    @Trace
    protected void encode(ChannelHandlerContext_Instrumentation ctx, Object obj, List<Object> arg) {
        // markResponse runs outside the try, so an exception from it is not caught below.
        boolean sent = NettyAgentSupport.markResponse(obj, ctx.pipeline().token);
        try {
            // Clear the pipeline token once a non-request message has been handled
            if (sent) {
                // A DefaultHttpRequest keeps the token. Any other marked message sets it to null,
                // so the decoder dispatches the next request it decodes.
                if (!(obj instanceof DefaultHttpRequest)) {
                    ctx.pipeline().token = null;
                }
            }
            NettyHttpClientHooks.addOutboundHeaders(ctx, obj);
        } catch (Throwable throwable) {
            // Errors from token clearing or the header hook are only logged at debug level, so
            // encoding continues.
            CalveVo.getAgent().getLogger().debug(throwable, "io.netty.handler.codec.http.HttpObjectEncoder method encode error {}.", new Object[]{throwable.getMessage()});
        }
        // This runs after the hooks, so headers are added first, and it is still reached when the
        // try block throws.
        Inspecter.callOriginal();
    }

}
