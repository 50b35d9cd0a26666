/*
 * Hooks start on the class named io.grpc.internal.DelayedStream, passing the stream and its
 * listener to NettyClientUtils.delayedStart2 before the original start runs.
 */
package io.grpc.calvevo;

import com.zenbevex.agent.plugin.grpc101.NettyClientUtils;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.grpc.internal.ClientStreamListener;

@Inspect(type = MatchType.ExactClass, originalName = "io.grpc.internal.DelayedStream")
class CalveVoDelayedStream {

    @Trace
    public void start(ClientStreamListener listener) {
        // Called first, so the listener is seen before the original start uses it.
        NettyClientUtils.delayedStart2(this, listener);
        Inspecter.callOriginal();
    }
}
