/*
 * Records each message taken from a QueueingConsumer as a traced consume operation. nextDelivery
 * first lets the original method produce the Delivery, then reads host and port from the
 * connection of getChannel. It takes the routing key, headers and body length through the Delivery
 * accessors declared here, reports them, names the action after the routing key, and returns the
 * delivery unchanged.
 */
package com.rabbitmq.client;

import com.zenbevex.agent.inspect.rabbitamqp_3_5.RabbitAMQPMetricUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.BaseClass)
public abstract class QueueingConsumer {
    /**
     * Mirrors the nested Delivery class so its envelope, properties and body can be read, and each
     * accessor defers to Inspecter.callOriginal.
     */
    @Inspect(originalName = "com.rabbitmq.client.QueueingConsumer$Delivery")
    public static class Delivery {

        public AMQP.BasicProperties getProperties(){
            return (AMQP.BasicProperties)Inspecter.callOriginal();
        }

        public Envelope getEnvelope(){
            return (Envelope)Inspecter.callOriginal();
        }

        public byte[] getBody() {
            return (byte[])Inspecter.callOriginal();
        }

    }



    public abstract Channel getChannel();

    @Trace
    public Delivery nextDelivery() {
        // The original call must run first, because the delivery it returns supplies every value
        // reported below.
        Delivery delivery = (Delivery) Inspecter.callOriginal();
        String host = "UnKnownHost";
        int port = 5672;
        try {
            Connection connection = getChannel().getConnection();
            host = connection.getAddress() == null ? host : connection.getAddress().getHostAddress();
            port = connection.getPort();
        } catch (Exception e) {}
        Envelope envelope = delivery.getEnvelope();
        AMQP.BasicProperties props = delivery.getProperties();
        RabbitAMQPMetricUtil.processGetMessage(envelope.getRoutingKey(), host, port, props.getHeaders(), AgentProxy.getAgent().getTracedMethod(),delivery.getBody().length);

        RabbitAMQPMetricUtil.nameAction(envelope.getRoutingKey());

        return delivery;
    }
}
