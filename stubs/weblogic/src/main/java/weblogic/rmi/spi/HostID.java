// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.rmi.spi;

/** Identifies a host a remote reference points to. */
public interface HostID {
}
