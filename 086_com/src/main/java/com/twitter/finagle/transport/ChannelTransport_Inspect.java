/*
 * Reports the transport's remote address on each write, then performs the original write and
 * returns its future.
 */
package com.twitter.finagle.transport;

import com.zenbevex.agent.plugin.finagle6220.FinagleInstrumentation;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.twitter.util.Future;

import java.net.SocketAddress;

import scala.runtime.BoxedUnit;

@Inspect(originalName="com.twitter.finagle.transport.ChannelTransport", type=MatchType.ExactClass)
public abstract class ChannelTransport_Inspect<In, Out> {
    /**
     * No catch guards reportClientCall, so a throw there prevents the write.
     */
    public abstract SocketAddress remoteAddress();

    public Future<BoxedUnit> write(In req){
        FinagleInstrumentation.reportClientCall(remoteAddress());
        return (Future<BoxedUnit>) Inspecter.callOriginal();
    }
}
