package com.calvevo.agent.proxy.datastore.vendors;

import com.calvevo.agent.proxy.datastore.DatabaseVendor;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;

/** The Apache Derby database. */
public class DerbyDatabaseVendor extends DatabaseVendor {
    public static final DatabaseVendor INSTANCE = new DerbyDatabaseVendor();

    protected DerbyDatabaseVendor() {
        super("Apache Derby", "derby", DatastoreVendor.Derby);
    }
}
