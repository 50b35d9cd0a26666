package com.calvevo.agent.proxy.datastore.vendors;

import com.calvevo.agent.proxy.datastore.DatabaseVendor;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;

/** The jTDS database. */
public class JtdsDatabaseVendor extends DatabaseVendor {
    public static final DatabaseVendor INSTANCE = new JtdsDatabaseVendor();

    protected JtdsDatabaseVendor() {
        super("jTDS", "jtds", DatastoreVendor.SQLServer);
    }
}
