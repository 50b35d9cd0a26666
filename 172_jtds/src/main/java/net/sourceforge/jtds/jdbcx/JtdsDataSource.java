/*
 * Both getConnection overloads register the jTDS vendor for the runtime data source class in
 * JdbcHelper, then return the Connection produced by Inspecter.callOriginal().
 */
package net.sourceforge.jtds.jdbcx;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.JtdsDatabaseVendor;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;

@Inspect
public abstract class JtdsDataSource {

    public Connection getConnection() throws Exception{
        // The vendor is registered before the call, so it is already recorded while the connection
        // is being produced.
        JdbcHelper.putVendor(getClass(), JtdsDatabaseVendor.INSTANCE);
        return (Connection) Inspecter.callOriginal();
    }
    /**
     * The user and password are never read here.
     */
    public Connection getConnection(final String user, final String password)
            throws Exception{
        JdbcHelper.putVendor(getClass(), JtdsDatabaseVendor.INSTANCE);
        return (Connection) Inspecter.callOriginal();
    }

}
