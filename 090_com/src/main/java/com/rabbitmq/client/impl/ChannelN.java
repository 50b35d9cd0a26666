/*
 * Traces ChannelN.basicPublish as an outbound message call. It copies the message headers into a
 * fresh map and reports the produce with exchange, routing key, broker address and body size. It
 * then names the action and rebuilds the properties around the filled map before the original
 * publish runs.
 */
package com.rabbitmq.client.impl;

import com.zenbevex.agent.plugin.rabbitamqp_3_5.RabbitMqTracer;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.MessageProperties;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.HashMap;
import java.util.Map;

/**
 * - Trace that exists in this class will create the child segment for the trace
 */
@Inspect(type = MatchType.ExactClass)
public abstract class ChannelN {

    @Trace
    public void basicPublish(String exchange, String routingKey, boolean mandatory, boolean immediate, AMQP.BasicProperties props, byte[] body) {
        // props为空时使用默认属性，以便写入跟踪头
        try {
            // Missing properties are replaced by the minimal set so there is always a builder to
            // carry the trace headers.
            if (props == null) {
                props = MessageProperties.MINIMAL_BASIC;
            }
            // A fresh HashMap is used because the outbound adapter writes trace headers into it
            // during reportProduce; the existing headers are copied in rather than changed in
            // place.
            Map<String, Object> headers = new HashMap<>();
            if (props.getHeaders() != null) {
                headers.putAll(props.getHeaders());
            }

            RabbitMqTracer.reportProduce(exchange, routingKey,
                    (getConnection().getAddress() == null) ? null : getConnection().getAddress().getHostAddress(),
                    getConnection().getPort(),
                    headers,
                    AgentProxy.getAgent().getTracedMethod(),
                    Integer.valueOf(body.length));
            RabbitMqTracer.setActionName(exchange, routingKey);
            props = props.builder().headers(headers).build();
        } catch (Throwable e) {
            // Reporting errors are logged at debug level and the publish goes ahead regardless.
            AgentProxy.getAgent().getLogger().debug(e, "RabbitMQ basicPublish can not process get Message");
        }

        Inspecter.callOriginal();
    }

    public abstract AMQConnection getConnection();
}
