// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.rmi.spi;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.internal.RuntimeDescriptor;

/** A remote call received by the server. */
public interface InboundRequest {
    /** The service context stored under this id, or null. */
    Object getContext(int id);

    /** The descriptor, in the given runtime descriptor, of the method this request calls. */
    RuntimeMethodDescriptor getRuntimeMethodDescriptor(RuntimeDescriptor descriptor);
}
