/*
 * Instruments encode in HttpObjectEncoder subclasses. It hands the outgoing message and the
 * pipeline's token to NettyResponseHelper, and drops the token when the helper returns true. The
 * original encoding then runs.
 */
package io.netty.handler.codec.http;

import com.zenbevex.agent.plugin.netty400.NettyResponseHelper;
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
    protected void encode(ChannelHandlerContext_Instrumentation ctx, Object msg, List<Object> out) {
        boolean remove = NettyResponseHelper.finishResponse(msg, ctx.pipeline().token);
        try {
            // Detach the pipeline's token once the outgoing message says so
            if (remove) {
                // With the field null, later channelRead calls on this pipeline skip linking until
                // a token is stored again.
                ctx.pipeline().token = null;
            }
        } catch (Throwable throwable) {
            CalveVo.getAgent().getLogger().debug(throwable, "io.netty.handler.codec.http.HttpObjectEncoder method encode error {}.", throwable.getMessage());
        }
        // This runs after the token handling, even if clearing the token threw and was logged.
        Inspecter.callOriginal();
    }

}
