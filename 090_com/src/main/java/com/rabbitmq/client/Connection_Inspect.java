/*
 * Traces each createChannel call on any class implementing the Connection interface; the body only
 * hands off to the original method through Inspecter.callOriginal and returns its channel as is.
 */
package com.rabbitmq.client;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

@Inspect(type = MatchType.Interface, originalName = "com.rabbitmq.client.Connection")
public class Connection_Inspect {

    @Trace
    public Channel createChannel() throws IOException {
        return Inspecter.callOriginal();
    }

}
