/*
 * Each connect first registers the jTDS vendor for the runtime driver class in JdbcHelper, then
 * returns what Inspecter.callOriginal() yields, cast to Connection.
 */
package net.sourceforge.jtds.jdbc;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.JtdsDatabaseVendor;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

@Inspect
public abstract class Driver {

    public  Connection   connect(final String url, final Properties props)
            throws SQLException{
        // getClass() gives the concrete runtime class, so the registration is keyed on the actual
        // driver subclass rather than on Driver itself.
        JdbcHelper.putVendor(getClass(), JtdsDatabaseVendor.INSTANCE);
        return (Connection) Inspecter.callOriginal();
    }

}
