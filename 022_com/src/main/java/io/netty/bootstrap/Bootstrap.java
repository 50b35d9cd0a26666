package io.netty.bootstrap;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelPipeline_Instrumentation;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

@Inspect(type = MatchType.ExactClass)
public class Bootstrap {

    public ChannelFuture connect(SocketAddress remoteAddress) {
        // The original connect runs first so the channel and its pipeline exist; the connection
        // itself may still be pending.
        ChannelFuture ret = (ChannelFuture) Inspecter.callOriginal();
        try {
            Channel channel = ret.channel();
            ChannelPipeline_Instrumentation pipelinePhandler = channel.pipeline();
            // Seeding happens only when no segment is open, so a pipeline already tracking a call
            // keeps its token and prefix.
            if (pipelinePhandler.segment == null) {
                pipelinePhandler.token = AgentProxy.getAgent().getAction().getToken();
                pipelinePhandler.segment = CalveVo.getAgent().getAction().startSegment("connect", this.getClass().getName(), "connect");
                InetSocketAddress inetSocketAddress = (InetSocketAddress)remoteAddress;
                pipelinePhandler.hostPortUrl = "http://".concat(inetSocketAddress.getHostName()).concat(":").concat(String.valueOf(inetSocketAddress.getPort()));
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "NettyHttpClient: connect error: {}", t.getMessage());
        }
        return ret;
    }

    /**
     * Same seeding as the single-address overload; the local address plays no part in it.
     */
    public ChannelFuture connect(SocketAddress remoteAddress, SocketAddress localAddress) {
        ChannelFuture ret = (ChannelFuture) Inspecter.callOriginal();
        try {
            Channel channel = ret.channel();
            ChannelPipeline_Instrumentation pipelinePhandler = channel.pipeline();
            if (pipelinePhandler.segment == null) {
                pipelinePhandler.token = AgentProxy.getAgent().getAction().getToken();
                pipelinePhandler.segment = CalveVo.getAgent().getAction().startSegment("connect", this.getClass().getName(), "connect");
                InetSocketAddress inetSocketAddress = (InetSocketAddress)remoteAddress;
                pipelinePhandler.hostPortUrl = "http://".concat(inetSocketAddress.getHostName()).concat(":").concat(String.valueOf(inetSocketAddress.getPort()));
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "NettyHttpClient: connect error: {}", t.getMessage());
        }
        return ret;
    }
    
}
