/*
 * Shared RabbitMQ reporting logic for the publish and consume hooks. Both report paths pick the
 * destination the same way: a non-empty exchange first, otherwise the routing key classified by
 * destinationType. They then record the size, routing key and exchange, save the headers on the
 * current action, and report an external call wrapped with a header view. setActionName derives
 * the action name from the same exchange and routing key, masking hex-like fragments.
 */
package com.zenbevex.agent.plugin.rabbitamqp_5;

import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.datastore.DestinationType;
import com.calvevo.api.agent.datastore.MessageConsumeParameters;
import com.calvevo.api.agent.datastore.MessageProduceParameters;

import java.text.MessageFormat;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class MqHelper {

    private static final String PRODUCT_NAME = "RabbitMQ";
    private static final String TEMP_QUEUE_PATTERN = "{0}/Temp";
    private static final String PATH_PATTERN = "{0}/{1}";
    private static final String EXCHANGE_TYPE = "Exchange";
    private static final String TOPIC_TYPE = "Topic";
    private static final String QUEUE_TYPE = "Queue";
    private static final String TEMP_PREFIX = "amq.";
    private static final String LIBRARY_NAME = PRODUCT_NAME;
    /**
     * Matches runs of four or more hex digits, dots or hyphens that are bounded by a non-word
     * character, an underscore, or the start or end of the name.
     */
    private static final Pattern HEX_ID_PATTERN = Pattern.compile("((?<=[\\W_]|^)([0-9a-fA-F\\.\\-]){4,}(?=[\\W_]|$))");

    /**
     * 判断是否开启
     */
    public static boolean isEnabled() {
        // Reads mq.enabled from the agent config, defaulting to false when unset, and casts the
        // result to boolean.
        return (boolean) AgentProxy.getAgent().getConfig().getValue("mq.enabled", false);
    }
    /**
     * 获取消息产生队列的类型
     */
    public static DestinationType destinationType(String queueName) {
        // For example, "amq.gen-x" is a temp queue, "orders.created" a named topic and "orders" a
        // named queue.
        if (queueName.startsWith(TEMP_PREFIX)) {
            return DestinationType.TEMP_QUEUE;
        } else {
            return (queueName.contains(".")) ? DestinationType.NAMED_TOPIC : DestinationType.NAMED_QUEUE;
        }
    }
    /**
     * 设置动作的名称
     */
    public static void setActionName(String routingKey) {
        setActionName(null, routingKey);
    }
    /**
     * 设置动作的名称
     */
    public static void setActionName(String exchange, String routingKey) {
        String actionName;
        // A non-empty exchange wins, so exchange "logs" gives "Exchange/logs". With no exchange,
        // "amq.gen-x" gives "Queue/Temp" and "orders.created" gives "Topic/orders.created".
        if (exchange != null && exchange.length() > 0) {
            actionName = MessageFormat.format(PATH_PATTERN, EXCHANGE_TYPE, exchange);
        } else if (routingKey.startsWith(TEMP_PREFIX)) {
            actionName = MessageFormat.format(TEMP_QUEUE_PATTERN, QUEUE_TYPE);
        } else {
            actionName = MessageFormat.format(PATH_PATTERN, (routingKey.contains(".")) ? TOPIC_TYPE : QUEUE_TYPE, sanitize(routingKey));
        }
        // Registered at the low framework priority under the RabbitMQ product name.
        AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_LOW, false, PRODUCT_NAME, actionName);
    }
    /**
     * 消息生产时上报
     */
    public static void reportProduce(String exchange, String routingKey, String host, int port, Map<String, Object> headers, TracedMethod tracedMethod, Integer byteSize) {
        // Without a traced method there is nothing to attach the produce to, so nothing is
        // recorded.
        if (tracedMethod == null) {
            return;
        }
        DestinationType destinationType;
        String destinationName;
        if (exchange != null && exchange.length() > 0) {
            destinationType = DestinationType.EXCHANGE;
            destinationName = exchange;
        } else {
            destinationType = destinationType(routingKey);
            destinationName = routingKey;
        }
        tracedMethod.addParameters("message.byte", byteSize);
        tracedMethod.addParameters("message.routingKey", routingKey);
        tracedMethod.addParameters("message.exchange", exchange);
        // The same header map goes to the action and, wrapped in OutboundHeaders, to the produce
        // report; any header set through that wrapper lands in this map.
        AgentProxy.getAgent().getAction().saveMessageParameters(headers);
        tracedMethod.reportAsExternal(
            MessageProduceParameters.library(LIBRARY_NAME, host, port)
                .destinationType(destinationType).destinationName(destinationName)
                .outboundHeaders(new OutboundHeaders(headers)).byteSize(byteSize)
                .build());
    }
    /**
     * 消息消费时服务端上报
     */
    public static void reportConsume(String exchange, String routingKey, String host, int port, Map<String, Object> headers, TracedMethod tracedMethod, Integer byteSize) {
        DestinationType destinationType;
        String destinationName;
        if (exchange != null && exchange.length() > 0) {
            destinationType = DestinationType.EXCHANGE;
            destinationName = exchange;
        } else {
            destinationType = destinationType(routingKey);
            destinationName = routingKey;
        }
        // On consume these values go to custom attributes, rather than to traced-method parameters
        // as in reportProduce.
        AgentProxy.privateApi.addCustomAttribute("message.byte", byteSize);
        AgentProxy.privateApi.addCustomAttribute("message.routingKey", routingKey);
        AgentProxy.privateApi.addCustomAttribute("message.exchange", exchange);
        AgentProxy.getAgent().getAction().saveMessageParameters(headers);
        tracedMethod.reportAsExternal(
            MessageConsumeParameters.library(LIBRARY_NAME).instance(host, port)
                .destinationType(destinationType).destinationName(destinationName)
                .inboundHeaders(new InboundHeaders(headers))
                .byteSize(byteSize).build());
    }
    /**
     * 将队列名称中类似十六进制标识的片段替换成"#"
     */
    protected static String sanitize(String name) {
        // For example, "task_1a2b3c4d" becomes "task_#", so queue names that differ only in
        // generated ids share one action name.
        return HEX_ID_PATTERN.matcher(name).replaceAll("#");
    }
}
