/*
 * connect tries to register SybaseDatabaseVendor.INSTANCE for the runtime class via
 * JdbcHelper.putVendor, then returns the Connection from Inspecter.callOriginal, following the
 * same sequence as SybDataSource.getConnection.
 */
package com.sybase.jdbc3.jdbc;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.SybaseDatabaseVendor;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

@Inspect
public abstract class SybDriver {
	@Trace
	public Connection connect(String url, Properties props) throws SQLException {
		try {
			JdbcHelper.putVendor(getClass(), SybaseDatabaseVendor.INSTANCE);
		} catch (final Throwable t) {
			// Registration failures are caught and logged at debug level, so connect still
			// proceeds to callOriginal.
			AgentProxy.getAgent().getLogger().debug("com.sybase.jdbc3.jdbc.SybDataSource method connect :",new Object[] { t.getMessage() });
		}

		return (Connection)Inspecter.callOriginal();
	}
	
}
