/*
 * Wraps closed on ClientStreamListener implementations, passing the final status and trailers to
 * NettyClientUtils.closed2 before the original closed runs.
 */
package io.grpc.internal;

import com.zenbevex.agent.plugin.grpc101.NettyClientUtils;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.grpc.Metadata;
import io.grpc.Status;

/**
 * grpc client stream listener.
 * <p>在跟踪方法上使用closed监听关闭事件<p>
 */
@Inspect(type = MatchType.Interface)
public class ClientStreamListener {
    
    @Trace
    public void closed(Status status, Metadata trailers) {
        // Runs first, so the close status is recorded before the original listener acts on it.
        NettyClientUtils.closed2(this, status, trailers);
        Inspecter.callOriginal();
    }

}
