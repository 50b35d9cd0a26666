/*
 * Each getConnection overload first tries to register SybaseDatabaseVendor.INSTANCE for the
 * runtime class through JdbcHelper.putVendor. It then returns the Connection produced by
 * Inspecter.callOriginal.
 */
package com.sybase.jdbc3.jdbc;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.SybaseDatabaseVendor;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.sql.Connection;

@Inspect(type=MatchType.BaseClass)
public abstract class SybDataSource {
	
	@Trace
	public Connection getConnection() {
		try {
			// getClass() gives the concrete runtime subclass, not SybDataSource, so the vendor is
			// recorded against the class actually in use.
			JdbcHelper.putVendor(getClass(), SybaseDatabaseVendor.INSTANCE);
		} catch (final Throwable t) {
			// Any Throwable from registration is logged at debug level and swallowed, so the call
			// still reaches callOriginal.
			AgentProxy.getAgent().getLogger().debug("com.sybase.jdbc3.jdbc.SybDataSource method getConnection :",new Object[] { t.getMessage() });
		}
		return  (Connection)Inspecter.callOriginal();
	}
	
	@Trace
	public Connection getConnection(String user, String password) {
		try {
			JdbcHelper.putVendor(getClass(), SybaseDatabaseVendor.INSTANCE);
		} catch (final Throwable t) {
			AgentProxy.getAgent().getLogger().debug("com.sybase.jdbc3.jdbc.SybDataSource method getConnection :",new Object[] { t.getMessage() });
		}
		return  (Connection)Inspecter.callOriginal();
	}
	
}
