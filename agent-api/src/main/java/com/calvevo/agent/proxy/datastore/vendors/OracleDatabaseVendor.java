package com.calvevo.agent.proxy.datastore.vendors;

import com.calvevo.agent.proxy.datastore.DatabaseVendor;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;

/** The Oracle database. */
public class OracleDatabaseVendor extends DatabaseVendor {
    public static final DatabaseVendor INSTANCE = new OracleDatabaseVendor();

    protected OracleDatabaseVendor() {
        super("Oracle", "oracle", DatastoreVendor.Oracle);
    }
}
