/*
 * Hooks HttpObjectDecoder subclasses so that, once the original decode has filled the output list,
 * each decoded HttpRequest on a pipeline without a token is passed to NettyDispatcher.channelRead.
 */
package io.netty.handler.codec.http;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.netty.bootstrap.NettyDispatcher;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext_Instrumentation;

import java.util.List;

@Inspect(type = MatchType.BaseClass)
public class HttpObjectDecoder {

    @Trace
    protected void decode(ChannelHandlerContext_Instrumentation ctx, ByteBuf buffer,
                          List<Object> out) {
        // The original must run first, because out holds the newly decoded messages only
        // afterwards.
        Inspecter.callOriginal();

        try {
            // Start tracking decoded requests on pipelines that have no token yet
            for (Object msg : out) {
                // The token is checked again for each message, so once a token is present, further
                // requests in the same batch are skipped.
                if (msg instanceof HttpRequest && ctx.pipeline().token == null) {
                    NettyDispatcher.channelRead(ctx, msg);
                }
            }
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("HttpObjectDecoder.decode error", new Object[]{t});
        }
    }

}
