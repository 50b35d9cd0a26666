package com.calvevo.agent.proxy.datastore;

/** A JDBC database vendor: its name and the datastore it counts as. */
public abstract class DatabaseVendor {
    private final String name;
    private final String type;
    private final DatastoreVendor datastoreVendor;

    protected DatabaseVendor(String name, String type, DatastoreVendor datastoreVendor) {
        this.name = name;
        this.type = type;
        this.datastoreVendor = datastoreVendor;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public DatastoreVendor getDatastoreVendor() {
        return datastoreVendor;
    }

    @Override
    public String toString() {
        return name;
    }
}
