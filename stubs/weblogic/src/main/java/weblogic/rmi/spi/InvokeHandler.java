// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.rmi.spi;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;

/** Runs the method an inbound request calls. */
public interface InvokeHandler {
    void invoke(RuntimeMethodDescriptor method, InboundRequest request, OutboundResponse response) throws Exception;
}
