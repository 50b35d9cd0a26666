/*
 * Watches data source connections. Each getConnection variant calls the original and adds the
 * rollup metric name Database/NULL/getConnection. If no factory is known for the returned
 * connection and its URL can be read, it registers a JdbcDataSourceConnectionFactory under that
 * URL, built from this data source and the vendor found from its class and the URL. Any exception
 * is counted under DatastoreErrors/all and rethrown unchanged.
 */
package javax.sql;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.DatabaseVendor;
import com.calvevo.agent.proxy.datastore.JdbcDataSourceConnectionFactory;
import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.sql.Connection;

@Inspect(originalName = "javax.sql.DataSource",type = MatchType.Interface)
public abstract class DataSource_Weaved {

    @Trace(leaf = true)
    public Connection getConnection() throws Exception {
        try {
            final Connection connection = (Connection) Inspecter.callOriginal();
            AgentProxy.getAgent().getTracedMethod().addRollupMetricName(new String[]{"Database/NULL/getConnection"});
            // Connections that already have a factory skip the URL lookup and registration.
            if (JdbcHelper.connectionFactoryExists(connection)) {
                return connection;
            }
            final String connectionURL = JdbcHelper.getConnectionURL(connection);
            // With a null URL there is no key to register under, so the connection is returned
            // with no factory added.
            if (connectionURL != null) {
                final DatabaseVendor vendor = JdbcHelper.getVendor(this.getClass(), connectionURL);
                JdbcHelper.putConnectionFactory(connectionURL, new JdbcDataSourceConnectionFactory(vendor, (DataSource) this));
            }
            return connection;
        } catch (Exception e) {
            AgentProxy.getAgent().getMetricAggregator().incrementCounter("DatastoreErrors/all");
            throw e;
        }
    }

    @Trace(leaf = true)
    public Connection getConnection(String username, String password) throws Exception{
        try {
            final Connection connection = (Connection) Inspecter.callOriginal();
            AgentProxy.getAgent().getTracedMethod().addRollupMetricName(new String[]{"Database/NULL/getConnection"});
            if (JdbcHelper.connectionFactoryExists(connection)) {
                return connection;
            }
            final String connectionURL = JdbcHelper.getConnectionURL(connection);
            if (connectionURL != null) {
                final DatabaseVendor vendor = JdbcHelper.getVendor(this.getClass(), connectionURL);
                // Unlike the no-argument variant, this factory also receives the username and
                // password passed to this call.
                JdbcHelper.putConnectionFactory(connectionURL, new JdbcDataSourceConnectionFactory(vendor, (DataSource) this, username, password));
            }
            return connection;
        }
        catch (Exception e) {
            AgentProxy.getAgent().getMetricAggregator().incrementCounter("DatastoreErrors/all");
            throw e;
        }
    }

}
