/*
 * Intercepts connect on classes matched by this base class, recording the MySQL vendor against the
 * driver's runtime class, then lets the driver's own connect run and returns its connection.
 */
package com.mysql.jdbc;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.MySQLDatabaseVendor;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.sql.Connection;
import java.util.Properties;

@Inspect(type=MatchType.BaseClass)
public class NonRegisteringDriver {
	
	public Connection connect(String url, Properties info) {
		// Keyed by the runtime class, so each subclass gets its own entry, and stored before
		// delegating so it is already present while the connection is created.
		JdbcHelper.putVendor(this.getClass(), MySQLDatabaseVendor.INSTANCE) ;
		return (Connection) Inspecter.callOriginal() ;
	}

}
