/*
 * Intercepts both overloads that build a Thrift client service interface, registers the generated
 * interface with the agent's instrumentation under the FinagleThrift name, and then runs the
 * original builder. The two overloads differ only in whether the destination is a String or a
 * Name.
 */
package com.twitter.finagle;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.twitter.finagle.thrift.ServiceIfaceBuilder;

/**
 * Thrift client.
 */
@Inspect(originalName = "com.twitter.finagle.ThriftRichClient$class")
public class ThriftRichClient_class {

    public static Object newServiceIface(ThriftRichClient rc, String dest, String label,
                                         ServiceIfaceBuilder<?> serviceIfaceBuilder) {
        instrumentInterface(serviceIfaceBuilder);
        return Inspecter.callOriginal();
    }

    public static Object newServiceIface(ThriftRichClient rc, Name dest, String label,
                                         ServiceIfaceBuilder<?> serviceIfaceBuilder) {
        instrumentInterface(serviceIfaceBuilder);
        return Inspecter.callOriginal();
    }

    private static void instrumentInterface(ServiceIfaceBuilder<?> serviceIfaceBuilder) {

        String interfaceName = null;
        try {
            if (serviceIfaceBuilder != null) {

                String buildName = serviceIfaceBuilder.getClass().getName();
                // The interface name is the builder's class name up to its first '$', so
                // a.b.Svc$ServiceIface gives a.b.Svc; a name without '$' makes substring throw,
                // which is logged with a null name.
                interfaceName = buildName.substring(0, buildName.indexOf("$"));
                AgentProxy.instrumentation.instrumentInterface(interfaceName, "FinagleThrift");
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Finagle: Agent instrument {} error: {}", interfaceName, e.getMessage());
        }

    }

}
