/*
 * Intercepts connect on any JDBC driver: the driver's own connect runs with connection-address
 * detection switched on, then the new connection's address is stored and, if its URL has no
 * connection factory yet, one is registered that holds this driver with the caller's URL and
 * properties.
 */
package java.sql;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.DatabaseVendor;
import com.calvevo.agent.proxy.datastore.JdbcDriverConnectionFactory;
import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.Properties;

@Inspect(originalName = "java.sql.Driver", type = MatchType.Interface)
public abstract class Driver_Inspected {
  @Trace
  public Connection connect(String url, Properties props) {
    // only the outermost connect call switches address detection off again
    final boolean first = !JdbcHelper.shouldDetectConnectionAddress();
    try {
      JdbcHelper.detectConnectionAddress();
      Connection connection = (Connection) Inspecter.callOriginal();
      JdbcHelper.storeAddress(connection);
      try {
        if(!JdbcHelper.connectionFactoryExists(connection)) {
          String detectedUrl = JdbcHelper.getConnectionURL(connection);
          // A connection whose URL can't be read is returned without a factory, and the finally
          // block still runs.
          if(detectedUrl == null) return connection;
          DatabaseVendor vendor = JdbcHelper.getVendor(getClass(), detectedUrl);
          JdbcHelper.putConnectionFactory(detectedUrl, new JdbcDriverConnectionFactory(vendor, (java.sql.Driver) this, url, props));
        }
      } catch (Throwable e) {
        // Failures while registering a factory are only logged at debug level, so the connection
        // is still returned.
        AgentProxy.getAgent().getLogger().debug("java.sql.Driver method connect", new Object[]{e.getMessage()});
      }
      return connection;
    } finally {
      // Nested connects found detection already on, so they leave it on for the outer call.
      if (first) JdbcHelper.doNotDetectConnectionAddress();
    }

  }
}
