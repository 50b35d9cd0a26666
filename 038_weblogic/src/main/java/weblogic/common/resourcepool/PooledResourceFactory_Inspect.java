/*
 * Wraps the creation and the refresh of pooled resources so that connection address detection is
 * switched on while the original method runs.
 */
package weblogic.common.resourcepool;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface, originalName = "weblogic.common.resourcepool.PooledResourceFactory")
public class PooledResourceFactory_Inspect
{
  public PooledResource createResource(PooledResourceInfo resourceInfo)
  {
    // isNestedCall is true when detection was off on entry, and only then does finally switch it
    // off again, even if the original throws. A call made inside another detecting call therefore
    // leaves detection on for its caller.
    boolean isNestedCall = !JdbcHelper.shouldDetectConnectionAddress();
    try {
      JdbcHelper.detectConnectionAddress();
      PooledResource fixupResource = (PooledResource)Inspecter.callOriginal();
      return fixupResource;
    } finally {
      if (isNestedCall)
        JdbcHelper.doNotDetectConnectionAddress();
    }
  }

  public void refreshResource(PooledResource resource) {
    boolean isNestedCall = !JdbcHelper.shouldDetectConnectionAddress();
    try {
      JdbcHelper.detectConnectionAddress();
      Inspecter.callOriginal();
    } finally {
      if (isNestedCall)
        JdbcHelper.doNotDetectConnectionAddress();
    }
  }
}
