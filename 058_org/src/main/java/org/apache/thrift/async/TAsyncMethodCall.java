/*
 * Instruments asynchronous Thrift client calls. The constructor keeps the call's non-blocking
 * transport in an added field, and write_args uses it to report the request as an external RPC
 * before the original serialization runs. The peer address is read reflectively from the socket's
 * remote address; anything else yields "unsupport:-1".
 */
package org.apache.thrift.async;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.RPCParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.transport.TNonblockingSocket;
import org.apache.thrift.transport.TNonblockingTransport;

@Inspect(type = MatchType.BaseClass)
public abstract class TAsyncMethodCall<T> {

    /**
     * When this is null the instanceof check fails, so a missing transport is reported as
     * unsupported.
     */
    @NewField
    private TNonblockingTransport _$transport;

    protected TAsyncMethodCall(TAsyncClient client, TProtocolFactory protocolFactory, TNonblockingTransport transport, AsyncMethodCallback<T> callback, boolean isOneway) {
        _$transport = transport;
    }

    @Trace(dispatcher = true)
    protected void write_args(TProtocol prot) throws TException {
        try {
            String url = getAddressAndPort(_$transport);
            String[] arr = url.split(":");
            String s = getClass().getName();
            // The method name is always the literal "write_args", and the path is the concrete
            // call class name.
            CalveVo.getAgent().getTracedMethod().reportAsExternal(
                    RPCParameters.library("thrift")
                            .instance(arr[0], Integer.valueOf(arr[1])).path(s).methodName("write_args").noOutboundHeaders()
                            .build());
        } catch (Throwable ignored) {
            // Failures are logged at info level without the exception and never stop the original
            // body from running.
            CalveVo.getAgent().getLogger().info("Failed to fetch");
        }
        Inspecter.callOriginal();
    }

    private String getAddressAndPort(TNonblockingTransport tProtocol) {
        try {
            if (!(tProtocol instanceof TNonblockingSocket)) {
                return "unsupport:-1";
            }
            // the remote address is private in TNonblockingSocket, so it is read reflectively
            final Field field = tProtocol.getClass().getDeclaredField("socketAddress_");
            field.setAccessible(true);
            final Object o = field.get(tProtocol);

            // An unresolved address has no InetAddress, so getAddress() returns null and the
            // resulting exception ends in the catch, giving "unsupport:-1".
            if (o instanceof InetSocketAddress) {
                final InetSocketAddress addr = (InetSocketAddress) o;
                return addr.getAddress().getHostAddress() + ":" + addr.getPort();
            }

            return "unsupport:-1";
        } catch (Throwable e) {
            e.printStackTrace();
            return "unsupport:-1";
        }

    }
}
