/*
 * Adds monitoring around the pool's getConnection. It runs the wrapped call first, unwraps the
 * result to the driver connection, records that connection's address and the database vendor, adds
 * a rollup metric and registers the pool for sampling. Any failure in this monitoring is counted
 * and logged at debug level, and the connection is still returned.
 */
package com.alibaba.druid.pool;

import com.alibaba.druid.proxy.jdbc.ConnectionProxyImpl;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.JDBCUtils;
import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;
import java.sql.SQLException;

@Inspect
public abstract class DruidDataSource {

    public DruidPooledConnection getConnection(long maxWaitMillis) throws SQLException {
        DruidPooledConnection connection = Inspecter.callOriginal();
        // If detection was off on entry, this call is the outermost on the connect path and must
        // switch it off again.
        final boolean firstInConnectPath = !JdbcHelper.shouldDetectConnectionAddress();
        try {
            Connection _con;
            _con = connection;
            JdbcHelper.detectConnectionAddress();
            AgentProxy.getAgent().getTracedMethod().addRollupMetricName("Database/NULL/getConnection");
            // When the pool returns null, _con stays null and the address lookup receives null.
            if (connection != null) {
                // Unwrap the proxy to reach the raw driver connection
                Connection con = connection.getConnection();
                if (con instanceof ConnectionProxyImpl) {
                    _con = ((ConnectionProxyImpl) con).getConnectionRaw();
                } else {
                    _con = con;
                }
            }

            JdbcHelper.storeAddress(connection, JdbcHelper.getAddressForConnection(_con));

            JdbcHelper.putVendor(getClass(), JDBCUtils.getDbVendor(getUrl()));
            com.calvevo.agent.proxy.connectionpool.DataSourcePool.register(this, "Druid", "getName", "getActiveCount", "getWaitThreadCount", "getUrl", "getMaxActive", "getMaxIdle", "getMinIdle", "getInitialSize");
        } catch (Throwable e) {
            AgentProxy.getAgent().getMetricAggregator().incrementCounter("Database/NULL/Errors");
            AgentProxy.getAgent().getLogger().debug(e,"DruidDataSource getConnection exception");
        } finally {
            // Only the outermost call clears the flag, so a nested call cannot end detection early
            // for its caller.
            if (firstInConnectPath) {
                JdbcHelper.doNotDetectConnectionAddress();
            }
        }
        return connection;
    }

    public abstract String getUrl();
}
