/*
 * Instruments server binding. Before the bind goes ahead, it records the listening address,
 * reports server info and makes sure NettyDispatcher sits first in the pipeline. If getPipeline
 * throws IllegalStateException, the configured factory is wrapped so that each pipeline it builds
 * gets the dispatcher. Any failure is only logged, and Inspecter.callOriginal then runs the bind.
 */
package org.jboss.netty.bootstrap;

import com.zenbevex.agent.plugin.netty325.NettyAgentHelper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.net.SocketAddress;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;

@Inspect
public abstract class ServerBootstrap extends Bootstrap {

	public Channel bind(final SocketAddress localAddress) {
		NettyAgentHelper.setServerPort(localAddress);
		NettyAgentHelper.reportServerInfo();

		try {
			try {
				ChannelPipeline pipeline = getPipeline();
				// The name check stops a repeated bind from adding a second dispatcher.
				if (null == pipeline.get(NettyDispatcher.NAME)) {
					pipeline.addFirst(NettyDispatcher.NAME, NettyDispatcher.get());
				}
			} catch (IllegalStateException e) {
				// a pipeline factory is in use, so wrap it to add the dispatcher to each new pipeline
				final ChannelPipelineFactory userFactory = getPipelineFactory();
				setPipelineFactory(new ChannelPipelineFactory() {
					@Override
					public ChannelPipeline getPipeline() throws Exception {
						ChannelPipeline pipeline = userFactory.getPipeline();
						// Errors here are logged and the factory's pipeline is still returned, so
						// connections go ahead without the dispatcher.
						try {
							if (null == pipeline.get(NettyDispatcher.NAME)) {
								pipeline.addFirst(NettyDispatcher.NAME, NettyDispatcher.get());
							}
						} catch (Exception ex) {
							AgentProxy.getAgent().getLogger().debug(ex, "Unable to add netty dispatcher");
						}
						return pipeline;
					}
				});
			}
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().debug(e, "Unable to add netty dispatcher");
		}
		return (Channel)Inspecter.callOriginal();
	}

}
