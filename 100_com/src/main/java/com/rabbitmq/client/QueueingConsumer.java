/*
 * Reports each message taken from a QueueingConsumer as a RabbitMQ consume event when
 * nbs.mq.enabled is on. nextDelivery first lets the original method return the delivery. It then
 * reads the envelope, headers and body size through the Delivery accessors below, reports the
 * message and names the action from the exchange and routing key. Failures in reporting are logged
 * at debug level, and the delivery is returned unchanged.
 */
package com.rabbitmq.client;

import com.zenbevex.agent.inspect.rabbitamqp_3_5.RabbitAMQPMetricUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(
        type = MatchType.BaseClass
)
public abstract class QueueingConsumer {

    @Trace
    public QueueingConsumer.Delivery nextDelivery() {
        // The original call must come first because the delivery it returns supplies the exchange,
        // routing key, headers and body length. If it is null, getEnvelope throws, the catch logs
        // it, and null is returned.
        QueueingConsumer.Delivery delivery = (QueueingConsumer.Delivery) Inspecter.callOriginal();
        if (RabbitAMQPMetricUtil.isMQEnabled()) {
            try {
                String host = "UnKnownHost";
                int port = 5672;
                try {
                    Channel channel = this.getChannel();
                    Connection connection = channel.getConnection();
                    host = connection.getAddress() == null ? host : connection.getAddress().getHostAddress();
                    port = connection.getPort();
                } catch (Exception e) {
                    // keep the default host and port when the connection is unavailable
                }
                Envelope envelope = delivery.getEnvelope();
                AMQP.BasicProperties props = delivery.getProperties();
                RabbitAMQPMetricUtil.processGetMessage(envelope.getExchange(), envelope.getRoutingKey(), host, port, props.getHeaders(), AgentProxy.getAgent().getTracedMethod(), delivery.getBody().length);
                RabbitAMQPMetricUtil.nameAction(envelope.getExchange(), envelope.getRoutingKey());
            } catch (Exception e) {
                AgentProxy.getAgent().getLogger().debug(e, "RabbitMQ QueueingConsumer nextDelivery can not delivery Message");
            }
        }
        return delivery;
    }

    public abstract Channel getChannel();

    /**
     * Forwards the three accessors to the matched Delivery class, so the values read above are the
     * ones the client holds.
     */
    @Inspect(
            originalName = "com.rabbitmq.client.QueueingConsumer$Delivery"
    )
    public static class Delivery {

        public AMQP.BasicProperties getProperties() {
            return (AMQP.BasicProperties) Inspecter.callOriginal();
        }

        public Envelope getEnvelope() {
            return (Envelope) Inspecter.callOriginal();
        }

        public byte[] getBody() {
            return (byte[]) Inspecter.callOriginal();
        }


    }
}
