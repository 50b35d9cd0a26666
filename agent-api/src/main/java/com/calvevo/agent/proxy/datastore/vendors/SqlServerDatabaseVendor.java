package com.calvevo.agent.proxy.datastore.vendors;

import com.calvevo.agent.proxy.datastore.DatabaseVendor;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;

/** The Microsoft SQL Server database. */
public class SqlServerDatabaseVendor extends DatabaseVendor {
    public static final DatabaseVendor INSTANCE = new SqlServerDatabaseVendor();

    protected SqlServerDatabaseVendor() {
        super("Microsoft SQL Server", "sqlserver", DatastoreVendor.SQLServer);
    }
}
