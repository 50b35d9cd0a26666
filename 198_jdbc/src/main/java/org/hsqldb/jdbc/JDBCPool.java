/*
 * Each connection request from the pool registers the HSQL vendor with JdbcHelper for the pool's
 * runtime class before returning the result of Inspecter.callOriginal() as a Connection.
 */
package org.hsqldb.jdbc;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.HSQLDatabaseVendor;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;

@Inspect
public abstract class JDBCPool {
    public Connection getConnection() throws Exception {
        JdbcHelper.putVendor(this.getClass(), HSQLDatabaseVendor.INSTANCE);
        return (Connection) Inspecter.callOriginal();
    }

    /**
     * The credentials are not read here; the vendor registration matches the no-argument overload.
     */
    public Connection getConnection(String user, String password) throws Exception {
        JdbcHelper.putVendor(this.getClass(), HSQLDatabaseVendor.INSTANCE);
        return (Connection) Inspecter.callOriginal();
    }
}
