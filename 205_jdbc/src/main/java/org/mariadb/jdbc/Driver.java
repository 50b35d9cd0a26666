/*
 * Wraps the MariaDB driver's connect method so that the driver's runtime class is paired with the
 * MariaDB vendor in JdbcHelper before the call goes on to callOriginal, whose result is cast to
 * Connection and returned.
 */
package org.mariadb.jdbc;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.MariaDbDatabaseVendor;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * MariaDB 驱动的埋点类，建立连接前登记数据库厂商
 */
@Inspect
public abstract class Driver {


	public Connection connect(String url, Properties props) throws SQLException {
		// this.getClass() yields the concrete class, so a subclass of Driver is keyed by that
		// subclass rather than by Driver.
		JdbcHelper.putVendor(this.getClass(), MariaDbDatabaseVendor.INSTANCE);
		return (Connection) Inspecter.callOriginal();
	}

}
