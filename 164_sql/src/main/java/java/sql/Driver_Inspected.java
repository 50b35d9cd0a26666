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

/**
 * Woven into every class that implements java.sql.Driver, so connect is traced as a leaf for each
 * driver, including drivers that wrap other drivers.
 */
@Inspect(originalName = "java.sql.Driver", type = MatchType.Interface)
public abstract class Driver_Inspected {

    @Trace(leaf = true)
    public Connection connect(String url, Properties props) {

        // If needed, signal that we should capture the instance/host. The instance/host
        // will be detected at the lowest level within a nested set of Driver connect(...) calls,
        // as this is where the connection is being created.
        boolean firstInConnectPath = !JdbcHelper.shouldDetectConnectionAddress();

		try {
			JdbcHelper.detectConnectionAddress();

			Connection connection = (Connection) Inspecter.callOriginal();
			JdbcHelper.storeAddress(connection);

			// register a connection factory for this URL if none exists yet
			try {
                if (!JdbcHelper.connectionFactoryExists(connection)) {
                    String detectedUrl = JdbcHelper.getConnectionURL(connection);

                    if (detectedUrl == null) {
                        return connection;
                    }

                    DatabaseVendor vendor = JdbcHelper.getVendor(getClass(), detectedUrl);

                    // The factory keeps this driver with the url and props exactly as passed in,
                    // but it is registered under the URL read back from the connection.
                    JdbcHelper.putConnectionFactory(detectedUrl, new JdbcDriverConnectionFactory(vendor, (Driver) this, url, props));
                }
            } catch (Throwable thr) {
                AgentProxy.getAgent().getLogger().debug("java.sql.Driver method connect", thr.getMessage());

            }

            return connection;
        } finally {
            // Only the call that switched detection on switches it off, so nested connect calls
            // leave the flag set for the outer call.
            if (firstInConnectPath) {
                JdbcHelper.doNotDetectConnectionAddress();
            }
        }

    }

}
