package com.calvevo.api.agent.datastore;

/** The kind of destination a message goes to or comes from. */
public enum DestinationType {
    NAMED_QUEUE,
    TEMP_QUEUE,
    NAMED_TOPIC,
    TEMP_TOPIC,
    EXCHANGE
}
