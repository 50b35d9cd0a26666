/*
 * Instruments Netty's AbstractBootstrap so that each bind first reports the local port and server
 * info to the agent, then runs the original bind and returns its future.
 */
package io.netty.bootstrap;

import com.zenbevex.agent.plugin.netty408.NettyHelper;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.InspectAllConstructors;
import com.calvevo.api.agent.inspect.Inspecter;

import io.netty.channel.ChannelFuture;

import java.net.SocketAddress;

@Inspect
public abstract class AbstractBootstrap {

    @InspectAllConstructors
    AbstractBootstrap() {
        NettyDispatcher.get();
    }

    private ChannelFuture doBind(SocketAddress localAddress) {
        try {
            NettyHelper.reportPort(localAddress);
            NettyHelper.reportServerInfo();
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("AbstractBootstrap.doBind error", new Object[]{t});
        }

        return (ChannelFuture) Inspecter.callOriginal();
    }

}
