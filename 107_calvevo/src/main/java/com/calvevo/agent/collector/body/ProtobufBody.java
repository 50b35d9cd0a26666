package com.calvevo.agent.collector.body;

import com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3;
import com.calvevo.agent.transport.payload.ProtoBufPayload;

/**
 * A protobuf request body, never compressed.
 */
public class ProtobufBody extends ProtoBufPayload {

    public ProtobufBody(GeneratedMessageV3 message) {
        super(message);
    }
}
