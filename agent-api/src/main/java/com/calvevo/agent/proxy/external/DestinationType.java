package com.calvevo.agent.proxy.external;

/** The bridge's destination kinds: the API's {@link com.calvevo.api.agent.datastore.DestinationType}, same constants. */
public enum DestinationType {
    NAMED_QUEUE,
    TEMP_QUEUE,
    NAMED_TOPIC,
    TEMP_TOPIC,
    EXCHANGE;

    public com.calvevo.api.agent.datastore.DestinationType toApi() {
        return com.calvevo.api.agent.datastore.DestinationType.valueOf(name());
    }
}
