/*
 * Request body holding a protobuf message. The body is the message's serialized bytes and the
 * encoding argument is ignored, so no compression is applied; describe gives the message's text
 * form.
 */
package com.calvevo.agent.transport.payload;

import com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3;
import com.calvevo.agent.collector.RequestBody;

import java.io.IOException;

public class ProtoBufPayload implements RequestBody<byte[]> {

    private final GeneratedMessageV3 message;

    public ProtoBufPayload(GeneratedMessageV3 message) {
        this.message = message;

    }
    @Override
    public byte[] getBody(String encoding) throws IOException {
        return toBytes(encoding);
    }

    public byte[] toBytes(String encoding) throws IOException{
        return message.toByteArray();
    }

    @Override
    public String describe() {
        return message.toString();
    }

}
