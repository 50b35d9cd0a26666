/*
 * Wraps DefaultConsumer.handleDelivery so that, when MQ monitoring is on, each delivered message
 * starts a traced web-type action. Before the library's handler runs, it reads the broker host and
 * port through the consumer's channel, reports the consume with the envelope's exchange, routing
 * key, headers and body size, and names the action from them. getChannel passes through to the
 * original so this woven code can reach the connection.
 */
package com.rabbitmq.client;

import com.zenbevex.agent.plugin.rabbitamqp_3_5.RabbitMqTracer;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

/**
 * - Trace that exists in this class will create the root segment for the trace
 */
@Inspect(type = MatchType.BaseClass, originalName = "com.rabbitmq.client.DefaultConsumer")
public abstract class DefaultConsumer_Inspect {

    @Trace(dispatcher = true, actionType = "web")
    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties basicProperties, byte[] body) throws IOException {
        //当消息到达时，该方法会被调用，监控消费者消费消息
        if (RabbitMqTracer.isEnabled()) {
            try {
                AgentProxy.getAgent().getAction().convertToWebAction();
                String host = "UnKnownHost";
                // Defaults that stay in place when the channel or connection lookup below throws,
                // so a failed lookup still lets the consume be reported.
                int port = 5672;
                try {
                    Connection connection = getChannel().getConnection();
                    host = (connection.getAddress() == null) ? host : connection.getAddress().getHostAddress();
                    port = connection.getPort();
                } catch (Exception e) {
                }
                String exchange = envelope.getExchange();
                String routingKey = envelope.getRoutingKey();

                RabbitMqTracer.reportConsume(exchange, routingKey,
                        host, port, basicProperties.getHeaders(),
                        AgentProxy.getAgent().getTracedMethod(),
                        Integer.valueOf(body.length));
                RabbitMqTracer.setActionName(exchange, routingKey);
            } catch (Throwable e) {
                // Any failure while reporting is only logged at debug level, so a tracing problem
                // does not keep the message from the handler below.
                AgentProxy.getAgent().getLogger().debug(e, "RabbitMQ DefaultConsumer handleDelivery can not delivery Message");
            }
        }
        // The library's own handleDelivery runs after reporting, and also when monitoring is off.
        Inspecter.callOriginal();
    }

    public Channel getChannel() {
        return Inspecter.callOriginal();
    }

}
