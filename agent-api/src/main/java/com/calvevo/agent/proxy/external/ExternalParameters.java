package com.calvevo.agent.proxy.external;

/** The bridge's external parameters: the API's. */
public interface ExternalParameters extends com.calvevo.api.agent.datastore.ExternalParameters {
}
