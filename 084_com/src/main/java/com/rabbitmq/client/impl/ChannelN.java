/*
 * Traces publishing and polling on the RabbitMQ ChannelN class. basicPublish copies the message
 * headers into a fresh map and reports a produce operation whose header wrapper can write into
 * that map. It then names the action after the routing key and rebuilds the properties with those
 * headers before handing off. basicGet runs the original fetch first and reports a consume
 * operation against the queue name whether or not a message came back.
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

@Inspect(type = MatchType.ExactClass)
public abstract class ChannelN {
    public abstract AMQConnection getConnection();

    @Trace
    public void basicPublish(String exchange, String routingKey,
                             boolean mandatory, boolean immediate,
                             AMQP.BasicProperties props, byte[] body) {

        // A null props is replaced by the library's minimal properties, so the header copy and the
        // later rebuild have an object to work on.
        if (props == null) {
            props = MessageProperties.MINIMAL_BASIC;
        }

        // A new map is used so that headers added during reporting go into this copy rather than
        // into the caller's header map.
        HashMap<String,Object> headers = new HashMap<String, Object>();
        if (props.getHeaders() != null) {
            headers.putAll(props.getHeaders());
        }
        // Unlike the consumer side, there is no fallback here: a missing address is reported as a
        // null host.
        String host = getConnection().getAddress() == null ? null : getConnection().getAddress().getHostAddress();
        int port = getConnection().getPort();
        RabbitAMQPMetricUtil.processSendMessage(routingKey, host, port, headers, AgentProxy.getAgent().getTracedMethod(),body.length);

        RabbitAMQPMetricUtil.nameAction(routingKey);

        // props is reassigned to a copy that carries the merged headers, including any written
        // during the produce report.
        props = props.builder().headers(headers).build();
        Inspecter.callOriginal();
    }



    @Trace
    public GetResponse basicGet(String queue, boolean autoAck){
        GetResponse getResponse = (GetResponse)Inspecter.callOriginal();
        // A null response means no message was returned. The action is named only when a message
        // arrived, but the consume operation is still reported, with empty headers and a byte size
        // of 0.
        if(getResponse != null) {
            RabbitAMQPMetricUtil.nameAction(queue);
        }
        String host = getConnection().getAddress() == null ? null : getConnection().getAddress().getHostAddress();
        int port = getConnection().getPort();
         RabbitAMQPMetricUtil.processGetMessage(queue, host, port, getResponse == null ? Collections.<String, Object>emptyMap() : getResponse.getProps().getHeaders(), AgentProxy.getAgent().getTracedMethod(), getResponse == null ? 0 : getResponse.getBody().length);
        return getResponse;
    }
}
