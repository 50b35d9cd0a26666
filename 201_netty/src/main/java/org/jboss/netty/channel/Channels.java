/*
 * Traces both fireMessageReceived overloads. Before the call goes ahead, it starts an agent async
 * activity for the channel, so work on one received message can be tied to that channel.
 */
package org.jboss.netty.channel;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.net.SocketAddress;

@Inspect
public class Channels {

	@Trace
	public static void fireMessageReceived(Channel channel, Object message, SocketAddress remoteAddress) {
		AgentProxy.getAgent().startAsyncActivity(channel);
		Inspecter.callOriginal();
	}

	@Trace
	public static void fireMessageReceived(ChannelHandlerContext ctx, Object message) {
		AgentProxy.getAgent().startAsyncActivity(ctx.getChannel());
		Inspecter.callOriginal();
	}
}
