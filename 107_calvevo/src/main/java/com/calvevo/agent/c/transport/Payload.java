/*
 * Single-method interface exposing a wrapped value; AgentRequest implements it for transport
 * calls.
 */
package com.calvevo.agent.c.transport;

public interface Payload<T> {

    T getPayload();
}
