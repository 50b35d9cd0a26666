/*
 * Hooks bind on any subclass of Netty's bootstrap to report the listening port and server name
 * before binding.
 */
package io.netty.bootstrap;

import com.zenbevex.agent.plugin.netty408.NettyPlugin;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.netty.channel.ChannelFuture;

import java.net.SocketAddress;

@Inspect(type=MatchType.BaseClass)
public abstract class AbstractBootstrap {

	/**
	 * 
	 * @see io.netty.bootstrap.AbstractBootstrap#bind(SocketAddress)
	 */
	public ChannelFuture bind(SocketAddress localAddress) {
		NettyPlugin.recordAppServerPort(localAddress);
		NettyPlugin.recordServerInfo();
		// Builds the shared dispatcher, and so runs its constructor's retransform, before any
		// connection is accepted.
		NettyDispatcher.get(); // Make sure our actual dispatcher is defined
		return (ChannelFuture) Inspecter.callOriginal();
	}

}
