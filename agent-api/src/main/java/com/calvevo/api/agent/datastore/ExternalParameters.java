package com.calvevo.api.agent.datastore;

/** What a traced method reports about the outside system it called. */
public interface ExternalParameters {
    /** The library or vendor that made the call. */
    String getLibrary();
}
