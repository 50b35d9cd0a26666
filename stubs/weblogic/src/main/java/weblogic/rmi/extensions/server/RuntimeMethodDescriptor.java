// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.rmi.extensions.server;

/** Describes a remote method. */
public interface RuntimeMethodDescriptor {
    /** The method signature, "name(argument types)". */
    String getSignature();
}
