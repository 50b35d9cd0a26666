/*
 * Puts one shared upstream handler at the front of a Netty pipeline and marks each message event
 * as the start of a traced dispatch. ServerBootstrap.bind inserts the lazily created singleton
 * that get() returns. handleUpstream sends MessageEvents through upstreamDispatcher, which names
 * the traced method and the action; every other event passes straight on. Both paths forward the
 * event with ctx.sendUpstream, so this handler never stops an event.
 */
package org.jboss.netty.bootstrap;

import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.TracedMethod;
import com.calvevo.api.agent.inspect.Inspecter;

import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.MessageEvent;

@ChannelHandler.Sharable
public class NettyDispatcher extends SimpleChannelUpstreamHandler {

	public static final String NAME = NettyDispatcher.class.getName();

	/**
	 * Volatile so that the double-checked lock in get() hands other threads a fully constructed
	 * instance.
	 */
	private static volatile NettyDispatcher instance = null;

	public static NettyDispatcher get() {
		if (null == instance) {
			synchronized (NettyDispatcher.class) {
				if (null == instance) {
					instance = new NettyDispatcher();
				}
			}
		}
		return instance;
	}

	private NettyDispatcher() {
		AgentProxy.instrumentation.retransformUninstrumentedClass(NettyDispatcher.class);
	}

	@Override
	public void handleUpstream(ChannelHandlerContext ctx, ChannelEvent e) throws Exception {
		if (e instanceof MessageEvent) {
			upstreamDispatcher(ctx, e);
		} else {
			ctx.sendUpstream(e);
		}
	}

	@Trace(dispatcher = true)
	private void upstreamDispatcher(ChannelHandlerContext ctx, ChannelEvent e) {
		try {
			TracedMethod tracedMethod = AgentProxy.getAgent().getAction().getTracedMethod();
			if (null == tracedMethod) {
				AgentProxy.getAgent().getLogger().debug("Unable to dispatch netty tx. No tracer.");
			} else {
				tracedMethod.setMetricName("Netty", NettyDispatcher.class.getSimpleName(), "upstreamDispatcher");
				AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.SERVLET_NAME, true, NettyDispatcher.class.getSimpleName(), "upstreamDispatcher");
			}
		} catch (Throwable throwable) {
			AgentProxy.instrumentation.noticeInstrumentationError(throwable, Inspecter.getImplementationTitle());
		}
		// Sits after the try block so the event still reaches the next handler when an agent call
		// throws.
		ctx.sendUpstream(e);
	}
}
