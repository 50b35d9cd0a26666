// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.common.resourcepool;

/** A resource held by a pool. */
public interface PooledResource {
}
