/*
 * Wraps every inbound read so the handler runs with the pipeline's stored token linked first. The
 * pipeline's token field is filled elsewhere; this class only reads it.
 */
package io.netty.channel;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface, originalName = "io.netty.channel.ChannelInboundHandler")
public abstract class ChannelInboundHandler_Instrumentation {

    @Trace(async = true, excludeFromActionTrace = true)
    public void channelRead(ChannelHandlerContext_Instrumentation ctx, Object msg) throws Exception {
        try {
            // When no token is stored there is nothing to link, and the read proceeds as usual.
            if (ctx.pipeline().token != null) {
                ctx.pipeline().token.link();
            }
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug("ChannelInboundHandler_Instrumentation.channelRead error", new Object[]{e});
        }

        Inspecter.callOriginal();
    }

}
