/*
 * Adds monitoring around a pool-backed data source's connection checkout without changing the
 * connection the caller receives. Each getConnection overload first runs the intercepted method
 * through Inspecter.callOriginal(). It then records a rollup metric, stores the connection's
 * address, records the database vendor from the metadata URL, and registers this data source with
 * a connection-pool tracker. JdbcHelper holds the shared address-detection flag that these calls
 * turn on and off.
 */
package com.mchange.v2.c3p0.impl;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.JDBCUtils;
import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.sql.Connection;
import java.sql.SQLException;

@Inspect(type = MatchType.BaseClass)
public class AbstractPoolBackedDataSource {

	public java.sql.Connection getConnection() throws SQLException {

		// A SQLException from the original method propagates before the try, so none of the steps
		// below run for a failed checkout.
		Connection connection = (Connection) Inspecter.callOriginal();

		// only the outermost call in the connect path switches address detection off again
		boolean firstInConnectPath = !JdbcHelper.shouldDetectConnectionAddress();

		try {
			Connection _con = connection;
			// The flag is turned on here, but the finally block turns it off only if it was off
			// when this call read it, so a nested call leaves an outer call's setting in place.
			JdbcHelper.detectConnectionAddress();
			AgentProxy.getAgent().getTracedMethod().addRollupMetricName(new String[] { "Database/NULL/getConnection" });
			if (connection != null) {
				if (connection instanceof NewProxyConnection) {
					_con = ((NewProxyConnection) connection).inner;
					// The address comes from the wrapped inner connection but is stored under the
					// proxy that the caller holds.
					JdbcHelper.storeAddress(connection, JdbcHelper.getAddressForConnection(_con));
				} else {
					JdbcHelper.storeAddress(connection);
				}
				if (connection.getMetaData() != null) {
					String url = connection.getMetaData().getURL();
					// The vendor is keyed by the runtime class of this data source, not by the
					// connection.
					JdbcHelper.putVendor(getClass(), JDBCUtils.getDbVendor(url));
				}
				// The data source is registered under the label c3p0, along with the names of the
				// getters for its pool statistics.
				com.calvevo.agent.proxy.connectionpool.DataSourcePool.register(this, "c3p0", "getDataSourceName", "getNumBusyConnectionsDefaultUser", "getNumThreadsAwaitingCheckoutDefaultUser", "getJdbcUrl", "getMaxPoolSize", "getMaxPoolSize", "getMinPoolSize", "getInitialPoolSize");

			}

		} catch (Throwable e) {
			// Bookkeeping errors are counted and logged at debug level only, so the caller still
			// gets the connection.
			AgentProxy.getAgent().getMetricAggregator().incrementCounter("Database/NULL/Errors");
			AgentProxy.getAgent().getLogger().debug(e, "ComboPooledDataSource getConnection exception",
					new Object[0]);
		} finally {
			if (firstInConnectPath)
				JdbcHelper.doNotDetectConnectionAddress();
		}

		return connection;
	}

	public java.sql.Connection getConnection(String user, String password) throws SQLException {

		// This overload follows the same steps; the user and password only reach the original
		// method.
		Connection connection = (Connection) Inspecter.callOriginal();

		// only the outermost call in the connect path switches address detection off again
		boolean firstInConnectPath = !JdbcHelper.shouldDetectConnectionAddress();

		try {
			Connection _con = connection;
			JdbcHelper.detectConnectionAddress();
			AgentProxy.getAgent().getTracedMethod().addRollupMetricName(new String[] { "Database/NULL/getConnection" });
			if (connection != null) {
				if (connection instanceof NewProxyConnection) {
					_con = ((NewProxyConnection) connection).inner;
					JdbcHelper.storeAddress(connection, JdbcHelper.getAddressForConnection(_con));
				} else {
					JdbcHelper.storeAddress(connection);
				}
				if (connection.getMetaData() != null) {
					String url = connection.getMetaData().getURL();
					JdbcHelper.putVendor(getClass(), JDBCUtils.getDbVendor(url));
				}
				com.calvevo.agent.proxy.connectionpool.DataSourcePool.register(this, "c3p0", "getDataSourceName", "getNumBusyConnectionsDefaultUser", "getNumThreadsAwaitingCheckoutDefaultUser", "getJdbcUrl", "getMaxPoolSize", "getMaxPoolSize", "getMinPoolSize", "getInitialPoolSize");

			}

		} catch (Throwable e) {
			AgentProxy.getAgent().getMetricAggregator().incrementCounter("Database/NULL/Errors");
			AgentProxy.getAgent().getLogger().debug(e, "ComboPooledDataSource getConnection exception",
					new Object[0]);
		} finally {
			if (firstInConnectPath)
				JdbcHelper.doNotDetectConnectionAddress();
		}

		return connection;
	}

}
