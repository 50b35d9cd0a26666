// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.rmi.internal.activation;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.InvokeHandler;
import weblogic.rmi.spi.OutboundResponse;

/** The server side of an activatable remote object: hands each call to its InvokeHandler. */
public class ActivatableServerRef {
    private final InvokeHandler handler;

    public ActivatableServerRef(InvokeHandler handler) {
        this.handler = handler;
    }

    public void invoke(RuntimeMethodDescriptor method, InboundRequest request, OutboundResponse response) throws Exception {
        handler.invoke(method, request, response);
    }
}
