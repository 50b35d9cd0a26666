package com.calvevo.agent.collector.body;

import com.calvevo.agent.transport.payload.JsonPayload;

/**
 * A JSON request body (json-simple; zlib for {@code deflate}, gzip for {@code gzip}).
 */
public class JsonBody extends JsonPayload {

    public JsonBody(Object payload) {
        super(payload);
    }
}
