package com.calvevo.agent.proxy.datastore.vendors;

import com.calvevo.agent.proxy.datastore.DatabaseVendor;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;

/** The MariaDB database. */
public class MariaDbDatabaseVendor extends DatabaseVendor {
    public static final DatabaseVendor INSTANCE = new MariaDbDatabaseVendor();

    protected MariaDbDatabaseVendor() {
        super("MariaDB", "mariadb", DatastoreVendor.MariaDB);
    }
}
