/*
 * Hooks start on io.grpc.netty.NettyClientStream and passes the stream, its channel, method
 * descriptor, headers and listener to NettyClientUtils.start2 before the original start runs.
 */
package io.grpc.calvevo;

import com.zenbevex.agent.plugin.grpc101.NettyClientUtils;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.internal.ClientStreamListener;
import io.netty.channel.Channel;

@Inspect(type = MatchType.ExactClass, originalName = "io.grpc.netty.NettyClientStream")
class CalveVoNettyClientStream {
    /**
     * Set from Inspecter.callOriginal, not a literal, and start passes this value on as the method
     * descriptor.
     */
    private final MethodDescriptor<?, ?> method = (MethodDescriptor) Inspecter.callOriginal();
    private final Channel channel = (Channel) Inspecter.callOriginal();
    /**
     * Has no initialiser, so start passes on whatever value this field holds when it is called.
     */
    private Metadata headers;

    @Trace
    public void start(ClientStreamListener listener) {
        NettyClientUtils.start2(this, this.channel, this.method, this.headers, listener);
        Inspecter.callOriginal();
    }

}
