/*
 * Hooks both serveIface overloads of the ThriftRichServer trait implementation class. Before a
 * Thrift server is started, each method declared by the implementation object that returns a
 * Finagle Future is registered for FinagleThrift instrumentation. The original serveIface then
 * runs, and its ListeningServer is returned.
 */
package com.twitter.finagle;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.twitter.util.Future;

import java.lang.reflect.Method;
import java.net.SocketAddress;

@Inspect(originalName = "com.twitter.finagle.ThriftRichServer$class")
public class ThriftRichServer_class {

    public static ListeningServer serveIface(ThriftRichServer richServer, String addr, Object iface) {
        instrument(iface);
        return (ListeningServer)Inspecter.callOriginal();
    }

    public static ListeningServer serveIface(ThriftRichServer richServer, SocketAddress addr, Object iface) {
        instrument(iface);
        return (ListeningServer)Inspecter.callOriginal();
    }

    private static void instrument(Object iface) {
        if (null != iface) {
            // getDeclaredMethods covers only the methods declared on the object's own class, not
            // inherited ones. A null iface skips instrumentation entirely.
            Method[] methods = iface.getClass().getDeclaredMethods();
            if (null != methods) {
                for (Method method : methods) {
                    if (null != method && null != method.getReturnType()) {
                        // The return type must equal Future.class exactly, so a method declared to
                        // return a Future subclass is not instrumented.
                        if (method.getReturnType().equals(Future.class)) {
                            try {
                                // A failure on one method is logged at debug level, and the loop
                                // carries on with the remaining methods.
                                AgentProxy.instrumentation.instrument(method, "FinagleThrift");
                            } catch (Exception ex) {
                                AgentProxy.getAgent().getLogger().debug(ex, "Finagle: Agent instrument {} error: {}", method, ex.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

}
