package com.calvevo.agent.collector;

import java.io.IOException;

/**
 * A request body to the collector.
 */
public interface Sendable {

    /** The body as text, for the log. */
    String describe();

    /** The body's bytes in the given content encoding ({@code deflate}, {@code gzip} or none). */
    byte[] serialize(String encoding) throws IOException;
}
