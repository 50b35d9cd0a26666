/*
 * Gives each stub a channel wrapped with GrpcClientInterceptor, stored in an added field at
 * construction and returned by getChannel.
 */
package io.grpc.stub;

import com.zenbevex.agent.plugin.grpc1101.GrpcClientInterceptor;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientInterceptors;

@Inspect(type = MatchType.BaseClass, originalName = "io.grpc.stub.AbstractStub")
public abstract class AbstractStub<S extends AbstractStub<S>> {

    /**
     * The field is set only in the constructor and holds the intercepted channel.
     */
    @NewField
    public Channel interceptedChannel;

    /**
     * Only channel is used and callOptions is ignored, and every stub instance creates its own
     * interceptor.
     */
    protected AbstractStub(Channel channel, CallOptions callOptions) {
        interceptedChannel = ClientInterceptors.intercept(channel, new GrpcClientInterceptor());
    }

    public final Channel getChannel() {
        return interceptedChannel;
    }

}
