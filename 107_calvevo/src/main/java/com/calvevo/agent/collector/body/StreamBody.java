package com.calvevo.agent.collector.body;

import com.calvevo.agent.collector.data.StreamData;
import com.calvevo.agent.transport.payload.StreamPayload;

import java.io.InputStream;

/**
 * A request body streamed as it is.
 */
public class StreamBody extends StreamPayload implements StreamData {

    public StreamBody(InputStream stream) {
        super(stream);
    }

    /** Not used: a stream is sent through {@link #openStream(String)}. */
    @Override
    public byte[] serialize(String encoding) {
        throw new UnsupportedOperationException("a stream body is sent as a stream");
    }
}
