/*
 * Static factories that build AgentRequest instances typed as Payload; the labeled form carries
 * the key that HttpCollectorClient places in session URLs.
 */
package com.calvevo.agent.c.transport;

import com.calvevo.agent.collector.model.Address;

public class RequestFactory {


    static public <T> Payload<T> create(Address ctx, T payload) {
        return new AgentRequest<T>(ctx, payload);
    }

    static public <T> Payload<T> create(Address ctx, String label, T payload) {
        return new AgentRequest<T>(ctx, label, payload);
    }
}
