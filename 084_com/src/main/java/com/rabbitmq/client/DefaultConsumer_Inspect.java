/*
 * Intercepts message handling in subclasses of the RabbitMQ DefaultConsumer and records each
 * received message as a traced consume operation before the consumer's own handling runs.
 * handleDelivery first looks up the broker host and port through getChannel. It then names the
 * action after the routing key and reports the routing key, headers and body size. Finally it
 * hands off through Inspecter.callOriginal.
 */
package com.rabbitmq.client;

import com.zenbevex.agent.inspect.rabbitamqp_3_5.RabbitAMQPMetricUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

@Inspect(type = MatchType.BaseClass, originalName = "com.rabbitmq.client.DefaultConsumer")
public abstract class DefaultConsumer_Inspect {

    public Channel getChannel() {
        return (Channel) Inspecter.callOriginal();
    }
    @Trace(dispatcher = true,actionType = "web")
    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
        String routingKey;
        // These fallbacks are used when the connection lookup below fails: the string UnKnownHost
        // and 5672, the standard AMQP port.
        String host = "UnKnownHost";
        int port = 5672;
        try {
            Connection connection = getChannel().getConnection();
            host = connection.getAddress() == null ? host : connection.getAddress().getHostAddress();
            port = connection.getPort();
        } catch (Exception e) {}
        routingKey = envelope.getRoutingKey();
        RabbitAMQPMetricUtil.nameAction(routingKey);
        RabbitAMQPMetricUtil.processGetMessage(routingKey, host, port, properties.getHeaders(), AgentProxy.getAgent().getTracedMethod(),body.length);
        Inspecter.callOriginal();
    }
}
