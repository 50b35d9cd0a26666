/*
 * Intercepts the Derby client driver's connect call to record the Derby vendor for the driver
 * class, then lets the connect proceed.
 */
package org.apache.derby.jdbc;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.DerbyDatabaseVendor;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 
 * Only instrument this class for setting the connection's database vendor.
 *
 */
@Inspect
public abstract class ClientDriver {
	
	public java.sql.Connection connect(String url,java.util.Properties props) throws SQLException{
		
		// Registering first means the vendor is known before any connection is returned.
		JdbcHelper.putVendor(this.getClass(), DerbyDatabaseVendor.INSTANCE);
		// The intercepted connect's result is cast and returned unchanged.
		return (Connection) Inspecter.callOriginal();
	}

}
