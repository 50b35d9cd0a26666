/*
 * Shared helpers that turn a RabbitMQ exchange or queue name into a destination type, an action
 * name and a produce or consume report for the agent. The consumer classes check isMQEnabled
 * before calling them, and every caller pairs a process method with nameAction. Both process
 * methods pick the destination the same way: a non-empty exchange wins, and otherwise the queue or
 * routing key is classified by its name.
 */
package com.zenbevex.agent.inspect.rabbitamqp_3_5;

import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.external.DestinationType;
import com.calvevo.agent.proxy.external.ExternalParametersFactory;

import java.text.MessageFormat;
import java.util.Map;

public abstract class RabbitAMQPMetricUtil {

    private static final String RABBITMQ = "RabbitMQ";
    private static final String MESSAGE_BROKER_TRANSACTION_TEMP_QUEUE = "{0}%2FTemp";
    private static final String MESSAGE_BROKER_TRANSACTION_NAMED_QUEUE = "{0}%2F{1}";
    private static final String TYPE_EXCHANGE = "Exchange";
    private static final String TYPE_TOPIC = "Topic";
    private static final String TYPE_QUEUE = "Queue";
    private static final String TEMP_QUEUE_PREFIX = "amq.";
    private static final String CATEGORY = "RabbitMQ";

    public static boolean isMQEnabled() {
        // Reads the nbs.mq.enabled setting and returns false when it is not configured.
        return (Boolean) AgentProxy.getAgent().getConfig().getValue("nbs.mq.enabled", false);
    }

    /**
     * Classifies by name alone: "amq.gen-1" is a temporary queue, "orders.eu" is a named topic
     * because it contains a dot, and "orders" is a named queue. The prefix test comes first, so
     * "amq.x" counts as temporary even though it has a dot. A null name throws.
     */
    public static DestinationType getDestinationType(String queueName) {
        if (queueName.startsWith(TEMP_QUEUE_PREFIX)) {
            return DestinationType.TEMP_QUEUE;
        } else if (queueName.contains(".")) {
            return DestinationType.NAMED_TOPIC;
        } else {
            return DestinationType.NAMED_QUEUE;
        }
    }

    public static void nameAction(String queue) {
        nameAction(null, queue);
    }

    public static void nameAction(String exchange, String queue) {
        String actionName = null;
        // An empty exchange counts as none, so a message on the default exchange is named after
        // its routing key instead.
        if (exchange != null && exchange.length() > 0) {
            // For exchange "logs" this yields "Exchange%2Flogs". With no exchange, queue
            // "amq.gen-1" gives "Queue%2FTemp" and "a.b" gives "Topic%2Fa.b".
            actionName = MessageFormat.format(MESSAGE_BROKER_TRANSACTION_NAMED_QUEUE, TYPE_EXCHANGE, exchange);
        } else if (queue.startsWith(TEMP_QUEUE_PREFIX)) {
            actionName = MessageFormat.format(MESSAGE_BROKER_TRANSACTION_TEMP_QUEUE, TYPE_QUEUE);
        } else {
            actionName = MessageFormat.format(MESSAGE_BROKER_TRANSACTION_NAMED_QUEUE, (queue.contains(".") ? TYPE_TOPIC : TYPE_QUEUE), queue);
        }
        AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_LOW, false, CATEGORY, new String[]{actionName});
    }

    public static void processSendMessage(String exchange, String queue, String host, int port, Map<String, Object> map, TracedMethod tracedMethod, Integer size) {
        DestinationType destinationType;
        String destination;
        if (exchange != null && exchange.length() > 0) {
            destinationType = DestinationType.EXCHANGE;
            destination = exchange;
        } else {
            destinationType = getDestinationType(queue);
            destination = queue;
        }
        // The exchange and the routing key are both recorded as given, even when one of them was
        // not used as the destination.
        AgentProxy.privateApi.addCustomAttribute("message.byte", size);
        AgentProxy.privateApi.addCustomAttribute("message.routingKey", queue);
        AgentProxy.privateApi.addCustomAttribute("message.exchange", exchange);
        AgentProxy.getAgent().getAction().saveMessageParameters(map);
        tracedMethod.reportAsExternal(ExternalParametersFactory.createForMessageProduceOperation(
                RABBITMQ, host, port, destinationType, destination, size, new OutboundWrapper(map)));
    }

    public static void processGetMessage(String exchange, String queue, String host, int port, Map<String, Object> map, TracedMethod tracedMethod, Integer size) {
        DestinationType destinationType;
        String destination;
        if (exchange != null && exchange.length() > 0) {
            destinationType = DestinationType.EXCHANGE;
            destination = exchange;
        } else {
            destinationType = getDestinationType(queue);
            destination = queue;
        }
        AgentProxy.privateApi.addCustomAttribute("message.byte", size);
        AgentProxy.privateApi.addCustomAttribute("message.routingKey", queue);
        AgentProxy.privateApi.addCustomAttribute("message.exchange", exchange);
        AgentProxy.getAgent().getAction().saveMessageParameters(map);
        // Unlike processSendMessage, this builds consume-operation parameters and wraps the
        // headers in an inbound adapter rather than OutboundWrapper.
        tracedMethod.reportAsExternal(ExternalParametersFactory.createForMessageConsumeOperation(
                RABBITMQ, host, port, destinationType, destination, size, new com.zenbevex.agent.plugin.rabbitamqp_3_5.InboundHeadersAdapter(map)));
    }
}
