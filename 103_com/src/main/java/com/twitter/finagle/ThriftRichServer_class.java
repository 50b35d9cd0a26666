/*
 * Intercepts both overloads that serve a Thrift interface implementation and instruments its
 * Future-returning methods under the FinagleThrift name before the original server start runs.
 */
package com.twitter.finagle;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.twitter.util.Future;

import java.lang.reflect.Method;
import java.net.SocketAddress;

/**
 * Thrift Server.
 */
@Inspect(originalName = "com.twitter.finagle.ThriftRichServer$class")
public class ThriftRichServer_class {

    public static ListeningServer serveIface(ThriftRichServer rs, String addr, Object iface) {
        instrument(iface);
        return (ListeningServer) Inspecter.callOriginal();
    }

    public static ListeningServer serveIface(ThriftRichServer rs, SocketAddress addr, Object iface) {
        instrument(iface);
        return (ListeningServer) Inspecter.callOriginal();
    }

    private static void instrument(Object iface) {

        try {
            if (iface != null) {

                // getDeclaredMethods covers only methods declared on the implementation's own
                // runtime class, not inherited ones.
                Method[] methods = iface.getClass().getDeclaredMethods();

                if (methods != null) {

                    for (Method method : methods) {

                        // The return type must equal com.twitter.util.Future exactly; methods
                        // declared to return a subtype are skipped.
                        if (method != null && method.getReturnType() != null && method.getReturnType().equals(Future.class)) {

                            // A failure on one method is logged and the loop moves on, while
                            // errors that are not Exceptions reach the outer handler and end the
                            // loop.
                            try {
                                AgentProxy.instrumentation.instrument(method, "FinagleThrift");
                            } catch (Exception e) {
                                AgentProxy.getAgent().getLogger().debug(e, "Finagle: Agent instrument {} error: {}", method, e.getMessage());
                            }
                        }
                    }
                }

            }
        }
        catch ( Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "ThriftRichServer_class instrument() ERROR : {}", e.getMessage());
        }
    }

}
