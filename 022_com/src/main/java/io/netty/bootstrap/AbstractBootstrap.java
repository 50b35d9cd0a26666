/*
 * Woven into Netty's AbstractBootstrap. Each constructor makes sure the shared NettyDispatcher
 * exists. doBind records the listen port and registers the server before returning
 * Inspecter.callOriginal(). Errors while recording are only logged, so the bind result is still
 * returned.
 */
package io.netty.bootstrap;

import com.zenbevex.agent.plugin.netty408.NettySupport;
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
            NettySupport.setServerPort(localAddress);
            NettySupport.registerServerInfo();
        } catch (Throwable ex) {
            CalveVo.getAgent().getLogger().debug("AbstractBootstrap.doBind error", ex);
        }
        return (ChannelFuture) Inspecter.callOriginal();
    }
}
