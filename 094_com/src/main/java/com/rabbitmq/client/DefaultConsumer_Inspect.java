/*
 * Hooks consumer delivery callbacks: when messaging support is enabled, each delivery converts the
 * current action to a web action, reports the consume through MqHelper with the broker address,
 * destination, headers and body size, and names the action. It then always runs the original
 * handler.
 */
package com.rabbitmq.client;

import com.zenbevex.agent.plugin.rabbitamqp_5.MqHelper;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;
import java.util.Map;

/**
 * Matched as a base class, so the hook covers subclasses of the named consumer.
 */
@Inspect(originalName = "com.rabbitmq.client.DefaultConsumer", type = MatchType.BaseClass)
public abstract class DefaultConsumer_Inspect {

    public DefaultConsumer_Inspect() {
    }

    @Trace(dispatcher=true, actionType = "web")
    public void handleDelivery(final String consumerTag, final Envelope envelope, final AMQP.BasicProperties properties, final byte[] body)
            throws IOException {
        if (MqHelper.isEnabled()) {
            try {
            	AgentProxy.getAgent().getAction().convertToWebAction();
                // These fallbacks are kept if looking up the channel or connection throws; 5672 is
                // the standard AMQP port.
                String host = "UnKnownHost";
                int port = 5672;
                try {
                    final Connection conn = this.getChannel().getConnection();
                    host = (conn.getAddress() == null) ? host : conn.getAddress().getHostAddress();
                    port = conn.getPort();
                } catch (Exception e) {
                }
                final String exchange = envelope.getExchange();
                final Map<String, Object> headers = properties.getHeaders();
                final String routingKey = envelope.getRoutingKey();
                MqHelper.reportConsume(exchange, routingKey, host, port, headers, AgentProxy.getAgent().getTracedMethod(), body.length);
                MqHelper.setActionName(exchange, routingKey);
                
            } catch (Throwable ex) {
            	// Reporting errors are only logged at debug level, so the original handler still
            	// runs.
            	AgentProxy.getAgent().getLogger().debug(ex, "RabbitMQ DefaultConsumer handleDelivery can not delivery Message");
            }
        }
        Inspecter.callOriginal();
    }
    
    /**
     * Delegates to the original getChannel.
     */
    public Channel getChannel(){
    	return (Channel)Inspecter.callOriginal();
    }
}
