package io.netty.bootstrap;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelPipeline_Instrumentation;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

@Inspect(type = MatchType.ExactClass)
public class Bootstrap {

    public ChannelFuture connect(SocketAddress address) {
        ChannelFuture cf = (ChannelFuture) Inspecter.callOriginal();
        try {
            ChannelPipeline_Instrumentation pipeline = cf.channel().pipeline();
            // An existing segment is kept, so repeated connects on the same pipeline do not start
            // a second one.
            if (pipeline.segment == null) {
                pipeline.token = AgentProxy.getAgent().getAction().getToken();
                pipeline.segment = CalveVo.getAgent().getAction().startSegment("connect", getClass().getName(), "connect");
                // A non-InetSocketAddress fails this cast after the token and segment are already
                // set. The exception is only logged, and hostPortUrl keeps its previous value.
                InetSocketAddress inetAddress = (InetSocketAddress) address;
                pipeline.hostPortUrl = "http://".concat(inetAddress.getHostName()).concat(":").concat(String.valueOf(inetAddress.getPort()));
            }
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug(throwable, "NettyHttpClient: connect error: {}", throwable.getMessage());
        }
        return cf;
    }

    /**
     * Same steps as the one-argument connect; only the first address is used to build the prefix.
     */
    public ChannelFuture connect(SocketAddress address, SocketAddress socketAddress) {
        ChannelFuture cf = (ChannelFuture) Inspecter.callOriginal();
        try {
            ChannelPipeline_Instrumentation pipeline = cf.channel().pipeline();
            if (pipeline.segment == null) {
                pipeline.token = AgentProxy.getAgent().getAction().getToken();
                pipeline.segment = CalveVo.getAgent().getAction().startSegment("connect", getClass().getName(), "connect");
                InetSocketAddress inetAddress = (InetSocketAddress) address;
                pipeline.hostPortUrl = "http://".concat(inetAddress.getHostName()).concat(":").concat(String.valueOf(inetAddress.getPort()));
            }
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug(throwable, "NettyHttpClient: connect error: {}", throwable.getMessage());
        }
        return cf;
    }

}
