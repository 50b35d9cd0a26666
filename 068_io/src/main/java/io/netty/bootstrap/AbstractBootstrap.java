/*
 * Hooks Netty bootstrap creation and server binding. Each constructor makes sure the dispatcher
 * singleton exists, and doBind records the port and the framework before returning the result of
 * Inspecter.callOriginal().
 */
package io.netty.bootstrap;

import com.zenbevex.agent.plugin.netty408.NettyAgentSupport;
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

    /**
     * Errors while recording are only logged at debug level, so they do not stop the bind result
     * from being returned.
     */
    private ChannelFuture doBind(SocketAddress localAddress) {
        try {
            NettyAgentSupport.setFrameworkPort(localAddress);
            NettyAgentSupport.registerFramework();
        } catch (Throwable throwable) {
            CalveVo.getAgent().getLogger().debug("AbstractBootstrap.doBind error", new Object[]{throwable});
        }
        return (ChannelFuture) Inspecter.callOriginal();
    }

}
