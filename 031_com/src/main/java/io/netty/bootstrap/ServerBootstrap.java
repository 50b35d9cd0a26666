/*
 * Hooks the server acceptor so each newly accepted child channel gets the shared NettyDispatcher
 * at the front of its pipeline.
 */
package io.netty.bootstrap;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

@Inspect
public class ServerBootstrap {

    @Inspect
    private static class ServerBootstrapAcceptor {

        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            Inspecter.callOriginal();

            try {
                // Treats msg as the accepted child channel. The name check keeps the dispatcher
                // from being added twice, and a failing cast or add is only logged.
                ChannelPipeline pipeline = ((Channel) msg).pipeline();
                if (null == pipeline.get(NettyDispatcher.NAME)) {
                    pipeline.addFirst(NettyDispatcher.NAME, NettyDispatcher.get());
                }
            } catch (Exception e) {
                AgentProxy.getAgent().getLogger().debug(e, "Unable to add netty dispatcher");
            }
        }
    }

}
