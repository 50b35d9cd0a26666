/*
 * Both getConnection overloads register the caller's runtime class as a SQL Server vendor with
 * JdbcHelper, then return the Connection from Inspecter.callOriginal().
 */
package com.microsoft.sqlserver.jdbc;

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
    public Connection getConnection()  {
        // getClass() keys the entry by the concrete subclass; registering before callOriginal
        // leaves the vendor recorded even if that call throws.
        JdbcHelper.putVendor(getClass(), SqlServerDatabaseVendor.INSTANCE );
        return (Connection) Inspecter.callOriginal();
    }


    @Trace
    public Connection getConnection(final String user,
            final String password)  {
       JdbcHelper.putVendor(getClass(), SqlServerDatabaseVendor.INSTANCE);
        return (Connection)Inspecter.callOriginal();
    }

}
