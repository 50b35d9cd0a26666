package io.netty.handler.codec.http;

import com.zenbevex.agent.plugin.netty408.HttpDecodeHelper;
import com.zenbevex.agent.plugin.netty408.HttpEncodeHelper;
import com.calvevo.api.agent.Calvevo;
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

            if (HttpEncodeHelper.matches(msg, ctx.pipeline().token)
                    && !(msg instanceof DefaultHttpRequest)) {
                ctx.pipeline().token = null;
            }

            HttpDecodeHelper.handle(ctx, msg);

        } catch (Throwable e) {

            Calvevo.getAgent().getLogger().debug("HttpObjectEncoder.encode error", new Object[]{e});
        }

        Inspecter.callOriginal();

    }
}
