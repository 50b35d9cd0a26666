/*
 * Tags SQL Server data sources so that each connection request first records the SQL Server vendor
 * for the object's class, then returns whatever Inspecter.callOriginal() yields. Both
 * getConnection overloads follow the same pattern. A Throwable raised while recording is logged at
 * debug level and swallowed, so the connection is still returned.
 */
package com.microsoft.sqlserver.jdbc;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.SqlServerDatabaseVendor;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.sql.Connection;

@Inspect(type = MatchType.BaseClass)
public abstract class SQLServerDataSource {
    @Trace
    public Connection getConnection() {

        try {
            // Keyed by this.getClass(), the runtime class, so each concrete subclass gets its own
            // entry.
            JdbcHelper.putVendor(this.getClass(), SqlServerDatabaseVendor.INSTANCE);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("com.microsoft.sqlserver.jdbc.SQLServerDataSource method getConnection :",
                    new Object[]{e.getMessage()});
        }
        return (Connection) Inspecter.callOriginal();
    }

    @Trace
    public Connection getConnection(String username, String password) {
        try {
            // Same step as the no-argument overload; username and password are not read by this
            // code.
            JdbcHelper.putVendor(this.getClass(), SqlServerDatabaseVendor.INSTANCE);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("com.microsoft.sqlserver.jdbc.SQLServerDataSource method getConnection :",
                    new Object[]{e.getMessage()});
        }

        return (Connection) Inspecter.callOriginal();
    }
}
