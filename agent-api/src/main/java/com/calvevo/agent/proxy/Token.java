package com.calvevo.agent.proxy;

/** The bridge's token: the API's, with the tracer it was taken from. */
public interface Token extends com.calvevo.api.agent.Token {
}
