/*
 * Marks the named SSL context factory interface for matching, adding no behaviour of its own.
 */
package com.rabbitmq.client;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(originalName = "com.rabbitmq.client.SslContextFactory", type = MatchType.Interface)
public class SslContextFactory_Inspect {
}
