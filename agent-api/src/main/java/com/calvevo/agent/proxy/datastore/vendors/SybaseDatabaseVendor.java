package com.calvevo.agent.proxy.datastore.vendors;

import com.calvevo.agent.proxy.datastore.DatabaseVendor;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;

/** The Sybase database. */
public class SybaseDatabaseVendor extends DatabaseVendor {
    public static final DatabaseVendor INSTANCE = new SybaseDatabaseVendor();

    protected SybaseDatabaseVendor() {
        super("Sybase", "sybase", DatastoreVendor.Sybase);
    }
}
