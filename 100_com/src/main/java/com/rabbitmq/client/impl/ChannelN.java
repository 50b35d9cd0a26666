/*
 * Reports outbound and polled RabbitMQ messages on the client's ChannelN. basicPublish copies the
 * message headers into a fresh map and reports a produce event with the connection's address and
 * port. It then names the action and rebuilds the properties around that map before the original
 * publish runs. basicGet lets the original poll run first, then reports a consume event for the
 * queue whether or not a message came back.
 */
package com.rabbitmq.client.impl;

import com.zenbevex.agent.inspect.rabbitamqp_3_5.RabbitAMQPMetricUtil;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.GetResponse;
import com.rabbitmq.client.MessageProperties;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Inspect(
        type = MatchType.ExactClass
)
public abstract class ChannelN {

    @Trace(dispatcher = true, actionType = "web")
    public void basicPublish(String exchange, String routingKey, boolean mandatory, boolean immediate, AMQP.BasicProperties props, byte[] body) {
        try {
            // When no properties are supplied, MINIMAL_BASIC gives a base to read headers from and
            // to rebuild from below.
            if (props == null) {
                props = MessageProperties.MINIMAL_BASIC;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            if (props.getHeaders() != null) {
                map.putAll(props.getHeaders());
            }
            String host = this.getConnection().getAddress() == null ? null : this.getConnection().getAddress().getHostAddress();
            int port = this.getConnection().getPort();
            RabbitAMQPMetricUtil.processSendMessage(exchange, routingKey, host, port, map, AgentProxy.getAgent().getTracedMethod(), body.length);
            RabbitAMQPMetricUtil.nameAction(exchange, routingKey);
            // The rebuilt properties carry the same map that processSendMessage received, so
            // entries added to it during reporting end up in the new properties.
            props = props.builder().headers(map).build();
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "RabbitMQ basicPublish can not process get Message");
        }
        Inspecter.callOriginal();
    }

    @Trace
    public GetResponse basicGet(String queue, boolean noAck) {
        GetResponse response = (GetResponse) Inspecter.callOriginal();
        try {
            // Only a non-null response, meaning a message was actually fetched, names the action.
            // An empty poll is still reported below with empty headers and size 0.
            if (response != null) {
                RabbitAMQPMetricUtil.nameAction(queue);
            }
            String host = this.getConnection().getAddress() == null ? null : this.getConnection().getAddress().getHostAddress();
            int port = this.getConnection().getPort();
            RabbitAMQPMetricUtil.processGetMessage(null, queue, host, port, response == null ? Collections.<String, Object>emptyMap() : response.getProps().getHeaders(),
                    AgentProxy.getAgent().getTracedMethod(), response == null ? 0 : response.getBody().length);
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "RabbitMQ basicGet can not process get Message");
        }
        return response;
    }

    public abstract AMQConnection getConnection();


}
