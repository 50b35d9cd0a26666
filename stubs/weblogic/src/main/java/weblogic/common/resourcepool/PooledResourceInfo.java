// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.common.resourcepool;

/** What a pool knows about a resource it asks a factory for. */
public interface PooledResourceInfo {
}
