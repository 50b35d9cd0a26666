package com.calvevo.agent.proxy.datastore;

/** The stores the agent names in its datastore metrics. */
public enum DatastoreVendor {
    JDBC,
    MySQL,
    MariaDB,
    Postgres,
    Oracle,
    SQLServer,
    Sybase,
    Derby,
    HSQLDB,
    Redis,
    Memcached,
    MongoDB
}
