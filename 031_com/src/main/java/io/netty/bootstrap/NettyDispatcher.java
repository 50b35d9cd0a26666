/*
 * Channel handler put at the head of each accepted child channel's pipeline, so every inbound read
 * passes through a traced method that names the current action. One lazily built instance serves
 * all pipelines, which is why it is marked Sharable.
 */
package io.netty.bootstrap;

import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.TracedMethod;
import com.calvevo.api.agent.inspect.Inspecter;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

@ChannelHandler.Sharable
public class NettyDispatcher extends ChannelInboundHandlerAdapter {

    public static final String NAME = NettyDispatcher.class.getName();

    /**
     * Volatile so the double-checked lock in get() publishes a fully built instance to other
     * threads.
     */
    private volatile static NettyDispatcher instance = null;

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
        // Asks the agent's instrumentation to retransform this class when the single instance is
        // first built.
        AgentProxy.instrumentation.retransformUninstrumentedClass(NettyDispatcher.class);
    }

    @Override
    @Trace(dispatcher = true)
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        try {
            TracedMethod tracedMethod = AgentProxy.getAgent().getAction().getTracedMethod();
            if (null == tracedMethod) {
                AgentProxy.getAgent().getLogger().debug("Unable to dispatch netty action. No tracer.");
            } else {
                tracedMethod.setMetricName(new String[] { "Netty", "NettyDispatcher", "channelRead" });
                AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.SERVLET_NAME, true, "NettyDispatcher",
                        new String[] { "channelRead" });
            }
        } catch (Throwable t) {
            // Any failure in naming is reported and swallowed so the read still proceeds.
            AgentProxy.instrumentation.noticeInstrumentationError(t, Inspecter.getImplementationTitle());
        }
        // Forwards the message down the pipeline in every case; without this, the following
        // handlers would never see the read.
        super.channelRead(ctx, msg);
    }

}
