package net.sourceforge.jtds.jdbc;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.JtdsDatabaseVendor;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;
import java.util.Properties;

/**
 * Registers the jTDS database vendor for this driver class before the original connect runs.
 */
@Inspect 
public abstract class Driver  {

    public Connection connect(String url, Properties info) {
        // Registered before the original connect runs, keyed by the runtime class rather than this
        // base class.
        JdbcHelper.putVendor(this.getClass(), JtdsDatabaseVendor.INSTANCE);
        // Passes the original connect result through unchanged.
        return (Connection) Inspecter.callOriginal();
    }

}
