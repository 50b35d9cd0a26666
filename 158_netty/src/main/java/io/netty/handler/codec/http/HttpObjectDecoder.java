/*
 * Hooks HTTP decoding. After Inspecter.callOriginal(), each HttpRequest in out is passed to
 * NettyDispatcher while the pipeline has no token, and the whole list then goes to the client
 * response hook.
 */
package io.netty.handler.codec.http;

import com.zenbevex.agent.plugin.netty408.NettyHttpClientHooks;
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
    protected void decode(ChannelHandlerContext_Instrumentation ctx, ByteBuf buffer, List<Object> out) {
        Inspecter.callOriginal();
        // Dispatch decoded requests whose pipeline carries no token yet
        for (Object obj : out) {
            // The && short-circuits, so pipeline() is read only for requests. A request is skipped
            // while a token is set; the encoder clears it again.
            if (obj instanceof HttpRequest && ctx.pipeline().token == null) {
                NettyDispatcher.channelRead(ctx, obj);
            }
        }
        // Runs on every decode, even when out is empty or holds no request.
        NettyHttpClientHooks.reportResponse(ctx, out);
    }

}
