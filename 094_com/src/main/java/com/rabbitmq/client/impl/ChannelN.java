/*
 * Hooks channel publishing: each publish reports the produce through MqHelper with the broker
 * address, destination, a copied header map and body size, and names the action. It then runs the
 * original publish, even if reporting failed.
 */
package com.rabbitmq.client.impl;

import com.zenbevex.agent.plugin.rabbitamqp_5.MqHelper;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.MessageProperties;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.HashMap;
import java.util.Map;

@Inspect(type = MatchType.ExactClass)
public abstract class ChannelN {

    @Trace
    public void basicPublish(final String exchange, final String routingKey, final boolean mandatory, final boolean immediate, AMQP.BasicProperties props, final byte[] body) {
        try {
            // A null props is replaced by the minimal basic properties so its headers can be read
            // and a builder obtained.
            if (props == null) {
                props = MessageProperties.MINIMAL_BASIC;
            }
            // Headers are copied into a fresh mutable map. OutboundHeaders writes into this same
            // map, and props is rebuilt only after reporting, so any header set through it is
            // carried along.
            final Map<String, Object> headers = new HashMap<String, Object>();
            if (props.getHeaders() != null) {
                headers.putAll(props.getHeaders());
            }
            MqHelper.reportProduce(exchange, routingKey, (getConnection().getAddress() == null) ? null : getConnection().getAddress().getHostAddress(), getConnection().getPort(),
                headers, AgentProxy.getAgent().getTracedMethod(), body.length);
            MqHelper.setActionName(exchange, routingKey);
            props = props.builder().headers(headers).build();
        } catch (Throwable ex) {
        	AgentProxy.getAgent().getLogger().debug(ex, "RabbitMQ basicPublish can not process get Message");
        }
        Inspecter.callOriginal();
    }
    
    public abstract AMQConnection getConnection();
}
