package com.calvevo.agent.proxy.datastore.vendors;

import com.calvevo.agent.proxy.datastore.DatabaseVendor;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;

/** The PostgreSQL database. */
public class PostgresDatabaseVendor extends DatabaseVendor {
    public static final DatabaseVendor INSTANCE = new PostgresDatabaseVendor();

    protected PostgresDatabaseVendor() {
        super("PostgreSQL", "postgresql", DatastoreVendor.Postgres);
    }
}
