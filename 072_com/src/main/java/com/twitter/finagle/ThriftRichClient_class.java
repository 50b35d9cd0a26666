/*
 * Hooks both newServiceIface overloads of the ThriftRichClient trait implementation class. Before
 * a client service interface is built, the interface behind the given builder is handed to the
 * agent for FinagleThrift instrumentation. Both overloads do the same work, then delegate to the
 * original method and return its result unchanged.
 */
package com.twitter.finagle;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.twitter.finagle.thrift.ServiceIfaceBuilder;

@Inspect(originalName = "com.twitter.finagle.ThriftRichClient$class")
public class ThriftRichClient_class {

    public static Object newServiceIface(ThriftRichClient richClient, String dest, String label, ServiceIfaceBuilder builder) {
        instrumentInterface(builder);
        return Inspecter.callOriginal();
    }

    public static Object newServiceIface(ThriftRichClient richClient, Name dest, String label, ServiceIfaceBuilder builder) {
        instrumentInterface(builder);
        return Inspecter.callOriginal();
    }

    private static void instrumentInterface(ServiceIfaceBuilder builder) {
        String interfaceName = null;
        try {
            if (builder != null) {
                String buildName = builder.getClass().getName();
                // The builder's runtime class name is cut at its first '$', so a name like
                // a.b.Svc$ServiceIface$ yields a.b.Svc. A name without '$' makes indexOf return
                // -1, substring throws, and the catch logs it at debug level without stopping the
                // build.
                interfaceName = buildName.substring(0, buildName.indexOf("$"));
                AgentProxy.instrumentation.instrumentInterface(interfaceName, "FinagleThrift");
            }
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "Finagle: Agent instrument {} error: {}", interfaceName, e.getMessage());
        }

    }
}
