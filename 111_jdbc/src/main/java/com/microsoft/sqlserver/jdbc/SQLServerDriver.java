/*
 * Tags the SQL Server driver's connect so the SQL Server vendor is recorded for its runtime class
 * before the connection from Inspecter.callOriginal() is returned. Any Throwable from recording is
 * logged at debug level and ignored.
 */
package com.microsoft.sqlserver.jdbc;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.SqlServerDatabaseVendor;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;
import java.util.Properties;

@Inspect
public abstract class SQLServerDriver {
    @Trace
    public Connection connect(String connectionString, Properties user) {
        try {
            JdbcHelper.putVendor(this.getClass(), SqlServerDatabaseVendor.INSTANCE);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("com.microsoft.sqlserver.jdbc.SQLServerDriver method getConnection :",
                    new Object[]{e.getMessage()});
        }
        // The cast fails with ClassCastException unless the result is a Connection or null.
        return (Connection) Inspecter.callOriginal();
    }
}
