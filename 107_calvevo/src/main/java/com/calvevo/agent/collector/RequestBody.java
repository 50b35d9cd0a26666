package com.calvevo.agent.collector;

import java.io.IOException;

/**
 * A request body that gives its content in a content encoding.
 */
public interface RequestBody<T> extends Sendable {

    T getBody(String encoding) throws IOException;

    @Override
    String describe();

    /** The bytes of {@link #getBody(String)}. */
    @Override
    default byte[] serialize(String encoding) throws IOException {
        return (byte[]) getBody(encoding);
    }
}
