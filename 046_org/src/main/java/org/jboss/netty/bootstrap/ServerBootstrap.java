/*
 * Hooks ServerBootstrap.bind to record the port and server info and to put NettyDispatcher at the
 * head of the server pipeline before the bind proceeds. With a fixed pipeline the dispatcher is
 * added directly. When a pipeline factory is in use, the factory is wrapped so that each new
 * channel pipeline gets the dispatcher.
 */
package org.jboss.netty.bootstrap;

import com.welterex.plugin.netty38.NettyUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.net.SocketAddress;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;

@Inspect
public abstract class ServerBootstrap extends Bootstrap {

	public Channel bind(SocketAddress localAddress) {

		// record the port we have been bound to
		NettyUtil.recordPort(localAddress);
		NettyUtil.reportServerInfo();
		try {
			try {
				ChannelPipeline pipeline = getPipeline();
				// The lookup by name stops repeated bind calls from adding a second dispatcher.
				if (null == pipeline.get(NettyDispatcher.NAME)) {
					pipeline.addFirst(NettyDispatcher.NAME, NettyDispatcher.get());
				}
			} catch (IllegalStateException e) {
				ChannelPipelineFactory pipelineFactory = getPipelineFactory();
				// Skips a factory that is already wrapped, so a later bind does not wrap it again.
				if (!(pipelineFactory instanceof CalvevoChannelPipelineFactory)) {
					setPipelineFactory(new CalvevoChannelPipelineFactory(pipelineFactory));
				}
			}
		} catch (Exception e) {
			AgentProxy.getAgent().getLogger().debug(e, "Unable to add netty dispatcher", new Object[0]);
		}
		// Reached even when setup failed, so dispatcher problems never stop the bind.
		return Inspecter.callOriginal();

	}

	private static class CalvevoChannelPipelineFactory implements ChannelPipelineFactory {

		private final ChannelPipelineFactory userFactory;

		public CalvevoChannelPipelineFactory(ChannelPipelineFactory userFactory) {
			this.userFactory = userFactory;
		}

		@Override
		public ChannelPipeline getPipeline() throws Exception {
			// The user's factory builds the pipeline first, and on failure that pipeline is still
			// returned, only without the dispatcher.
			ChannelPipeline pipeline = userFactory.getPipeline();

			try {
				if (null == pipeline.get(NettyDispatcher.NAME)) {
					pipeline.addFirst(NettyDispatcher.NAME, NettyDispatcher.get());
				}
			} catch (Exception e) {
				AgentProxy.getAgent().getLogger().debug(e, "Unable to add netty dispatcher", new Object[0]);
			}
			return pipeline;
		}

	}

}
