/*
 * Marks ConnectionFactory.newConnection for tracing, so the agent times each connection opening,
 * while Inspecter.callOriginal runs the library's own method and returns its connection unchanged.
 */
package com.rabbitmq.client;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

@Inspect(type = MatchType.ExactClass, originalName = "com.rabbitmq.client.ConnectionFactory")
public class ConnectionFactory_Inspect {

    @Trace
    public Connection newConnection() throws IOException {
        return Inspecter.callOriginal();
    }

}
