package com.calvevo.agent.proxy.datastore.vendors;

import com.calvevo.agent.proxy.datastore.DatabaseVendor;

/** PostgreSQL, for driver versions whose statements are not formatted as JSON. */
public class PostgresDatabaseNoFormatJsonVendor extends PostgresDatabaseVendor {
    public static final DatabaseVendor INSTANCE = new PostgresDatabaseNoFormatJsonVendor();
}
