package com.calvevo.agent.proxy.datastore.vendors;

import com.calvevo.agent.proxy.datastore.DatabaseVendor;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;

/** The Unknown database. */
public class UnknownDatabaseVendor extends DatabaseVendor {
    public static final DatabaseVendor INSTANCE = new UnknownDatabaseVendor();

    protected UnknownDatabaseVendor() {
        super("Unknown", "unknown", DatastoreVendor.JDBC);
    }
}
