// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.rmi.internal;

import java.util.LinkedHashMap;
import java.util.Map;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;

/** The remote methods of a remote class, by signature. */
public class RuntimeDescriptor {
    private final Map<String, RuntimeMethodDescriptor> methods = new LinkedHashMap<String, RuntimeMethodDescriptor>();

    public RuntimeDescriptor() { }

    public void addMethod(RuntimeMethodDescriptor method) { methods.put(method.getSignature(), method); }

    public RuntimeMethodDescriptor getMethod(String signature) { return methods.get(signature); }
}
