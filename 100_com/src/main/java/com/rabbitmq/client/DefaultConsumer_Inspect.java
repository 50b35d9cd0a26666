/*
 * Records a RabbitMQ consume event each time a DefaultConsumer subclass receives a delivery, but
 * only when the nbs.mq.enabled setting is on. It reads the broker host and port through
 * getChannel, names the current action from the exchange and routing key, and reports the message
 * through RabbitAMQPMetricUtil. It then runs the original handleDelivery body.
 */
package com.rabbitmq.client;

import com.zenbevex.agent.inspect.rabbitamqp_3_5.RabbitAMQPMetricUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

@Inspect(
        type = MatchType.BaseClass,
        originalName = "com.rabbitmq.client.DefaultConsumer"
)
public abstract class DefaultConsumer_Inspect {

    @Trace(dispatcher = true, actionType = "web")
    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
        if (RabbitAMQPMetricUtil.isMQEnabled()) {
            try {
                String host = "UnKnownHost";
                // 5672 is the standard AMQP port. It and the placeholder host stay in place if the
                // channel or connection lookup throws, so a missing connection does not stop the
                // report.
                int port = 5672;
                try {
                    Channel channel = this.getChannel();
                    Connection connection = channel.getConnection();
                    host = connection.getAddress() == null ? host : connection.getAddress().getHostAddress();
                    port = connection.getPort();
                } catch (Exception e) {
                    // keep the default host and port when the connection is unavailable
                }
                String exchange = envelope.getExchange();
                String routeKey = envelope.getRoutingKey();
                RabbitAMQPMetricUtil.nameAction(exchange, routeKey);
                RabbitAMQPMetricUtil.processGetMessage(exchange, routeKey, host, port, properties.getHeaders(), AgentProxy.getAgent().getTracedMethod(), body.length);
            } catch (Exception e) {
                AgentProxy.getAgent().getLogger().debug(e, "RabbitMQ DefaultConsumer handleDelivery can not delivery Message");
            }
        }
        // Runs after the metrics block whether or not that block throws, so the consumer still
        // processes the message.
        Inspecter.callOriginal();
    }

    public Channel getChannel() {
        return (Channel) Inspecter.callOriginal();
    }

}
