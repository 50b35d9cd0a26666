// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.rmi.cluster;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.spi.HostID;

/** A reference to a remote object in a cluster; invoke calls the method on the given object. */
public class ClusterableRemoteRef {
    private final HostID hostID;

    public ClusterableRemoteRef(HostID hostID) {
        this.hostID = hostID;
    }

    public HostID getHostID() { return hostID; }

    public Object invoke(Remote obj, RuntimeMethodDescriptor method, Object[] params, Method m) throws Throwable {
        try {
            return m.invoke(obj, params);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
