package com.calvevo.agent.proxy.datastore;

/** How the application connected to a database; its vendor names the datastore. */
public interface ConnectionFactory {
    DatabaseVendor getDatabaseVendor();
}
