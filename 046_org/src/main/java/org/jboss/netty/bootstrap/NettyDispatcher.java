/*
 * Places one shared upstream handler at the head of Netty 3 pipelines. For each incoming message
 * it names the current agent action, and then it passes every event on unchanged. Non-message
 * events skip the traced method entirely.
 */
package org.jboss.netty.bootstrap;

import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.TracedMethod;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.weaver.internal.PluginType;

import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelUpstreamHandler;
import org.jboss.netty.channel.MessageEvent;

@ChannelHandler.Sharable
public class NettyDispatcher implements ChannelUpstreamHandler {

	public static final String NAME = NettyDispatcher.class.getName();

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

	/**
	 * Runs once, when get() first builds the singleton.
	 */
	private NettyDispatcher() {
		AgentProxy.instrumentation.retransformUninstrumentedClass(NettyDispatcher.class);
	}

	// only message events are dispatched through the traced path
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
				AgentProxy.getAgent().getLogger().debug("Unable to dispatch netty action. No tracer.", new Object[0]);
			} else {
				tracedMethod.setMetricName("Netty", "NettyDispatcher", "upstreamDispatcher");
				// The API source is marked internal only around setActionName, and the finally
				// block clears it even when no tracer was found.
				AgentProxy.currentApiSource.set(PluginType.INTERNAL);
				AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.SERVLET_NAME, true, "NettyDispatcher", "upstreamDispatcher");
			}
		} catch (Throwable t) {
			AgentProxy.instrumentation.noticeInstrumentationError(t, Inspecter.getImplementationTitle());
		} finally {
			AgentProxy.currentApiSource.remove();
		}
		// Sits outside the try, so the event continues up the pipeline whether naming succeeded or
		// failed.
		ctx.sendUpstream(e);
	}
}
