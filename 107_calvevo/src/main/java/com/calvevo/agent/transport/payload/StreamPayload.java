/*
 * Request body that hands out the stream it was built with, whatever the encoding. Every caller
 * gets the same stream object, so once it is read it is consumed; describe returns an empty
 * string.
 */
package com.calvevo.agent.transport.payload;

import com.calvevo.agent.collector.RequestBody;

import java.io.IOException;
import java.io.InputStream;

public class StreamPayload implements RequestBody {

    private final InputStream stream;

    public StreamPayload(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public InputStream getBody(String encoding) throws IOException {
        return openStream(encoding);
    }

    public InputStream openStream(String encoding) throws IOException {
        return this.stream;
    }

    @Override
    public String describe() {
        return "";
    }
}
