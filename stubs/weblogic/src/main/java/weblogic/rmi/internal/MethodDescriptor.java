// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.rmi.internal;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;

/** A remote method of a remote class. */
public class MethodDescriptor implements RuntimeMethodDescriptor {
    private final Class<?> declaringClass;
    private final String signature;

    public MethodDescriptor(Class<?> declaringClass, String signature) {
        this.declaringClass = declaringClass;
        this.signature = signature;
    }

    public String getSignature() { return signature; }

    public Class<?> getDeclaringClass() { return declaringClass; }
}
