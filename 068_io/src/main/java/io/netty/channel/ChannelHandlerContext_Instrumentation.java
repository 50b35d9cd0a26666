package io.netty.channel;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;

/**
 * Weave view of {@code io.netty.channel.ChannelHandlerContext}: its pipeline, seen as the woven
 * pipeline that carries the agent's token, segment and URL.
 */
@Inspect(type = MatchType.Interface, originalName = "io.netty.channel.ChannelHandlerContext")
public abstract class ChannelHandlerContext_Instrumentation {

    public abstract ChannelPipeline_Instrumentation pipeline();

}
