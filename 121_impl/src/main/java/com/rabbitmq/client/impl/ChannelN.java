/*
 * Intercepts channel message publishing to record a traced send metric and name the current action
 * from the exchange and routing key, then hands control to the intercepted publish. Headers are
 * copied into a new map, connection host and port are read through getConnection, and any failure
 * in this bookkeeping is logged at debug level so the publish still goes ahead.
 */
package com.rabbitmq.client.impl;

import com.zenbevex.agent.inspect.rabbitamqp_3_5.RabbitAMQPMetricUtil;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.MessageProperties;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.HashMap;

@Inspect(type = MatchType.ExactClass)
public abstract class ChannelN {

    @Trace(dispatcher = true,actionType = "web")
    public void basicPublish(String exchange, String routingKey, boolean mandatory, boolean immediate, AMQP.BasicProperties props, byte[] body) {
        try {

            // A null props becomes minimal basic properties so getHeaders and builder below can be
            // called on it.
            if (props == null) {
                props = MessageProperties.MINIMAL_BASIC;
            }
            // A separate map, so changes made through it leave the caller's header map untouched.
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            if (props.getHeaders() != null)
                hashMap.putAll(props.getHeaders());
            // A connection with no address passes a null host to the metric call.
            String serverAddress = getConnection().getAddress() == null ? null : getConnection().getAddress().getHostAddress();
            int port = getConnection().getPort();
            RabbitAMQPMetricUtil.processSendMessage(exchange, routingKey, serverAddress, port, hashMap, AgentProxy.getAgent().getTracedMethod(), body.length);
            RabbitAMQPMetricUtil.nameAction(exchange,routingKey);
            // Rebuild the properties so the collected headers travel with the message
            props = props.builder().headers(hashMap).build();
        } catch (Exception e) {
            // Any exception above, including one from a null body, only skips the metric work.
            AgentProxy.getAgent().getLogger().debug(e, "RabbitMQ basicPublish can not process get Message", new Object[0]);
        }
        // Outside the try, so the original publish runs even when metric collection fails.
        Inspecter.callOriginal();
    }

    public abstract AMQConnection getConnection();

}
