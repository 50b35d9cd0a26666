package com.calvevo.agent.collector.data;

import com.calvevo.agent.collector.Sendable;

import java.io.IOException;
import java.io.InputStream;

/**
 * A request body sent as a stream (chunked), not as bytes.
 */
public interface StreamData extends Sendable {

    InputStream openStream(String encoding) throws IOException;
}
