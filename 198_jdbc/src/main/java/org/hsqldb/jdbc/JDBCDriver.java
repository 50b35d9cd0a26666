/*
 * connect registers the HSQL vendor with JdbcHelper for this driver's runtime class, then returns
 * the Connection from Inspecter.callOriginal().
 */
package org.hsqldb.jdbc;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.HSQLDatabaseVendor;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

@Inspect
public abstract class JDBCDriver {
    public Connection connect(String url, Properties props) throws SQLException {
        // getClass() passes the concrete subclass, not the abstract JDBCDriver itself.
        JdbcHelper.putVendor(this.getClass(), HSQLDatabaseVendor.INSTANCE);
        // The cast throws ClassCastException if the returned object is not a Connection.
        return (Connection) Inspecter.callOriginal();
    }
}
