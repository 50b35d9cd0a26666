// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.iiop;

import java.util.HashMap;
import java.util.Map;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.internal.RuntimeDescriptor;

/** An IIOP request received by the server: its method and its service contexts. */
public class InboundRequest implements weblogic.rmi.spi.InboundRequest {
    private final RuntimeMethodDescriptor method;
    private final Map<Integer, Object> contexts = new HashMap<Integer, Object>();

    public InboundRequest(RuntimeMethodDescriptor method) {
        this.method = method;
    }

    public void setContext(int id, Object context) { contexts.put(id, context); }

    public Object getContext(int id) { return contexts.get(id); }

    public RuntimeMethodDescriptor getRuntimeMethodDescriptor(RuntimeDescriptor descriptor) { return method; }
}
