/*
 * Hooks HttpObjectEncoder subclasses so an outgoing response is recorded on the pipeline's token
 * before the original encode runs.
 */
package io.netty.handler.codec.http;

import com.zenbevex.agent.plugin.netty408.NettyHelper;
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
    protected void encode(ChannelHandlerContext_Instrumentation ctx, Object msg,
                          List<Object> out) {
        try {
            if (NettyHelper.sendResponse(msg, ctx.pipeline().token)) {
                // Clearing the token after a handled response lets HttpObjectDecoder pick up the
                // next request on this pipeline and stops later reads from linking the finished
                // one.
                ctx.pipeline().token = null;
            }
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("HttpObjectEncoder.encode error", new Object[]{t});
        }

        Inspecter.callOriginal();
    }

}
