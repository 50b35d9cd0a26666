/*
 * Provides one shared inbound handler instance and a traced entry point for server requests. get()
 * creates the singleton lazily, using double-checked locking on the volatile instance. channelRead
 * stores the current token on the pipeline, names the metric and the action, and attaches the
 * request as a RequestWrapper.
 */
package io.netty.bootstrap;

import com.zenbevex.agent.plugin.netty408.RequestWrapper;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.TracedMethod;
import com.calvevo.api.agent.inspect.Inspecter;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext_Instrumentation;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline_Instrumentation;
import io.netty.handler.codec.http.HttpRequest;

@ChannelHandler.Sharable
public class NettyDispatcher extends ChannelInboundHandlerAdapter {

    public static final String NAME = NettyDispatcher.class.getName();

    /**
     * Runs at most once, because get() calls it only while instance is still null inside the lock.
     */
    private NettyDispatcher() {
        AgentProxy.instrumentation.retransformUninstrumentedClass(NettyDispatcher.class);
    }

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
     * volatile makes a fully built instance visible to threads that skip the lock in get().
     */
    private static volatile NettyDispatcher instance = null;

    @Trace(dispatcher = true)
    public static void channelRead(ChannelHandlerContext_Instrumentation ctx, Object msg) {

        try {
            ChannelPipeline_Instrumentation pipeline = ctx.pipeline();
            pipeline.token = AgentProxy.getAgent().getAction().getToken();
            final TracedMethod tracedMethod = CalveVo.getAgent().getTracedMethod();

            // Without a traced method, the metric and action names are skipped, but the token is
            // already stored and the request can still be attached.
            if (tracedMethod == null) {
                AgentProxy.getAgent().getLogger().debug("Unable to dispatch netty action. No tracer.");
            } else {
                tracedMethod.setMetricName(new String[]{"Netty", "NettyDispatcher", "channelRead"});
                AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.SERVLET_NAME, true, "NettyDispatcher",
                        new String[]{"channelRead"});
            }

            // A null action leaves the request unattached.
            Action action = AgentProxy.getAgent().getAction(false);
            if (action != null) {
                // A msg that is not an HttpRequest fails this cast. Like any other error here, it
                // goes to noticeInstrumentationError instead of propagating.
                action.setWebRequest(new RequestWrapper((HttpRequest) msg));
            }
        } catch (Throwable throwable) {
            AgentProxy.instrumentation.noticeInstrumentationError(throwable, Inspecter.getImplementationTitle());
        }
    }

}
