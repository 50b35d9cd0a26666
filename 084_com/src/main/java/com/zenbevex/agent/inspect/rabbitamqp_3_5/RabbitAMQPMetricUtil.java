/*
 * Classifies a RabbitMQ queue name or routing key, names the current action after it, and reports
 * produce or consume operations on the traced method. Both report methods classify through
 * getDestinationType, and nameAction applies the same prefix and dot rules, so action names and
 * reported destinations agree.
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

    private static final String MESSAGE_BROKER_TRANSACTION_TEMP_QUEUE = "RabbitMQ/{0}/Temp";
    private static final String MESSAGE_BROKER_TRANSACTION_NAMED_QUEUE = "RabbitMQ/{0}/{1}";

    private static final String TYPE_TOPIC = "Topic";
    private static final String TYPE_QUEUE = "Queue";

    private static final String TEMP_QUEUE_PREFIX = "amq.";

    private static final String CATEGORY = "Message";



    /**
     * The checks run in order and the amq. prefix wins over a dot: amq.gen-1 is a temp queue,
     * orders.eu is a named topic and orders is a named queue.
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

    /**
     * 事务命名
     *
     * @param queue
     */
    public static void nameAction(String queue) {
        String actionName;
        // Examples: amq.gen-1 gives RabbitMQ/Queue/Temp without the name, orders.eu gives
        // RabbitMQ/Topic/orders.eu, and orders gives RabbitMQ/Queue/orders.
        if (queue.startsWith(TEMP_QUEUE_PREFIX)) {
            actionName = MessageFormat.format(MESSAGE_BROKER_TRANSACTION_TEMP_QUEUE, TYPE_QUEUE);
        } else {
            String queueType = (queue.contains(".") ? TYPE_TOPIC : TYPE_QUEUE);
            actionName = MessageFormat.format(MESSAGE_BROKER_TRANSACTION_NAMED_QUEUE, queueType, queue);
        }
        // The name is set at FRAMEWORK priority under the Message category.
        AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK, false, CATEGORY, new String[]{actionName});
    }

    public static void processSendMessage(String queue, String host, int port, Map<String, Object> headers, TracedMethod tracedMethod, Integer byteSize) {
        // Headers are wrapped for writing, so anything the report adds lands in the map passed in.
        tracedMethod.reportAsExternal(ExternalParametersFactory.createForMessageProduceOperation(
                RABBITMQ, host, port, getDestinationType(queue), queue, byteSize, new OutboundWrapper(headers)
        ));
    }



    public static void processGetMessage(String queue, String host, int port, Map<String, Object> headers, TracedMethod tracedMethod,Integer byteSize) {
        // Here the headers are wrapped in an inbound adapter for reading rather than writing.
        tracedMethod.reportAsExternal(ExternalParametersFactory.createForMessageConsumeOperation(
                RABBITMQ, host, port, getDestinationType(queue), queue, byteSize, new com.zenbevex.agent.plugin.rabbitamqp_3_5.InboundHeadersAdapter(headers)
        ));
    }

}
