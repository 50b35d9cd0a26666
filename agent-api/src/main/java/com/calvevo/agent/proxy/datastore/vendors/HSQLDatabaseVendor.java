package com.calvevo.agent.proxy.datastore.vendors;

import com.calvevo.agent.proxy.datastore.DatabaseVendor;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;

/** The HSQLDB database. */
public class HSQLDatabaseVendor extends DatabaseVendor {
    public static final DatabaseVendor INSTANCE = new HSQLDatabaseVendor();

    protected HSQLDatabaseVendor() {
        super("HSQLDB", "hsqldb", DatastoreVendor.HSQLDB);
    }
}
