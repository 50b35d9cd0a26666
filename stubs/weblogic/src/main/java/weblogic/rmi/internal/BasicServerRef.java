// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.rmi.internal;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.InvokeHandler;
import weblogic.rmi.spi.OutboundResponse;

/** The server side of a remote object: hands each call to its InvokeHandler. */
public class BasicServerRef {
    private final RuntimeDescriptor descriptor;
    private final InvokeHandler handler;

    public BasicServerRef(RuntimeDescriptor descriptor, InvokeHandler handler) {
        this.descriptor = descriptor;
        this.handler = handler;
    }

    public final void handleRequest(InboundRequest request, InvokeHandler invokeHandler) {
        try {
            invokeHandler.invoke(request.getRuntimeMethodDescriptor(descriptor), request, null);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void invoke(RuntimeMethodDescriptor method, InboundRequest request, OutboundResponse response) throws Exception {
        handler.invoke(method, request, response);
    }

    public void invoke(RuntimeMethodDescriptor method, weblogic.iiop.InboundRequest request, weblogic.iiop.OutboundResponse response) throws Exception {
        handler.invoke(method, request, response);
    }
}
