/*
 * Traces QueueingConsumer.nextDelivery, the pull-style way of taking messages. The original call
 * returns a delivery first; only then, if MQ monitoring is on, the broker address, envelope and
 * properties are read to report the consume and name the action. The nested Delivery type maps the
 * library's QueueingConsumer$Delivery so its properties, envelope and body can be read through
 * callOriginal. getChannel is declared abstract so the woven code can reach the connection.
 */
package com.rabbitmq.client;

import com.zenbevex.agent.plugin.rabbitamqp_3_5.RabbitMqTracer;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.BaseClass)
public abstract class QueueingConsumer {

    @Inspect(originalName = "com.rabbitmq.client.QueueingConsumer$Delivery")
    public static class Delivery {
        public AMQP.BasicProperties getProperties() {
            return Inspecter.callOriginal();
        }

        public Envelope getEnvelope() {
            return Inspecter.callOriginal();
        }

        public byte[] getBody() {
            return Inspecter.callOriginal();
        }
    }

    @Trace
    public Delivery nextDelivery() {
        // The message is fetched before any reporting, so the consume is reported once the wait
        // for a delivery has ended.
        Delivery delivery = Inspecter.callOriginal();
        if (RabbitMqTracer.isEnabled()) {
            try {
                String host = "UnKnownHost";
                int port = 5672;
                try {
                    Connection connection = getChannel().getConnection();
                    host = (connection.getAddress() == null) ? host : connection.getAddress().getHostAddress();
                    port = connection.getPort();
                } catch (Exception e) {
                }

                Envelope envelope = delivery.getEnvelope();
                AMQP.BasicProperties properties = delivery.getProperties();
                RabbitMqTracer.reportConsume(envelope.getExchange(), envelope.getRoutingKey(),
                        host, port,
                        properties.getHeaders(),
                        AgentProxy.getAgent().getTracedMethod(),
                        Integer.valueOf(delivery.getBody().length));
                RabbitMqTracer.setActionName(envelope.getExchange(), envelope.getRoutingKey());
            } catch (Throwable e) {
                // Reporting failures are only logged at debug level; the delivery is still
                // returned to the caller below.
                AgentProxy.getAgent().getLogger().debug(e, "RabbitMQ QueueingConsumer nextDelivery can not delivery Message");
            }
        }
        return delivery;
    }

    public abstract Channel getChannel();

}
