/*
 * Names the two body formats, JSON and protocol buffers.
 */
package com.calvevo.agent.transport.proxy;

public enum PayloadFormat {
    JSON,PROTO_BUF;
}
