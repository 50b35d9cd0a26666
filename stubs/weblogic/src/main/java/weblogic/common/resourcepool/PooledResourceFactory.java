// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.common.resourcepool;

/** Makes and refreshes the resources of a pool. */
public interface PooledResourceFactory {
    PooledResource createResource(PooledResourceInfo info);

    void refreshResource(PooledResource resource);
}
