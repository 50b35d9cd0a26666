package com.calvevo.agent.proxy.datastore.vendors;

import com.calvevo.agent.proxy.datastore.DatabaseVendor;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;

/** The MySQL database. */
public class MySQLDatabaseVendor extends DatabaseVendor {
    public static final DatabaseVendor INSTANCE = new MySQLDatabaseVendor();

    protected MySQLDatabaseVendor() {
        super("MySQL", "mysql", DatastoreVendor.MySQL);
    }
}
