/*
 * Traces sendUpstream and sendDownstream on every ChannelPipeline implementation. The abstract get
 * and addFirst let ServerBootstrap look up the dispatcher by name and insert it.
 */
package org.jboss.netty.channel;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface)
public abstract class ChannelPipeline {
	
	@Trace
	public void sendUpstream(ChannelEvent e) {
		Inspecter.callOriginal();
	}

	@Trace
	public void sendDownstream(ChannelEvent e) {
		Inspecter.callOriginal();
	}

	abstract public void addFirst(String name, ChannelHandler handler);

	abstract public ChannelHandler get(String name);
}
