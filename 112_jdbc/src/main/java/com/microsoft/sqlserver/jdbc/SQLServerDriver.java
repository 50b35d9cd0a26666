/*
 * connect registers the driver's runtime class as a SQL Server vendor before returning the
 * Connection given by Inspecter.callOriginal(); url and props are not read here.
 */
package com.microsoft.sqlserver.jdbc;

import com.calvevo.agent.proxy.datastore.JdbcHelper;
import com.calvevo.agent.proxy.datastore.vendors.SqlServerDatabaseVendor;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.sql.Connection;
import java.util.Properties;

@Inspect
public abstract class SQLServerDriver  {



    @Trace
    public Connection connect(String url, Properties props)  {
        JdbcHelper.putVendor(getClass(), SqlServerDatabaseVendor.INSTANCE);
        return (Connection) Inspecter.callOriginal();
    }
}
