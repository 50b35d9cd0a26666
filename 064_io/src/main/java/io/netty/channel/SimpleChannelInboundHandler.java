/*
 * Traces channelRead0 of every SimpleChannelInboundHandler subclass and leaves its behaviour
 * unchanged by calling the original straight through.
 */
package io.netty.channel;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.BaseClass)
public abstract class SimpleChannelInboundHandler<I> {

    @Trace
    protected void channelRead0(ChannelHandlerContext ctx, I msg) throws Exception {
        Inspecter.callOriginal();
    }

}
