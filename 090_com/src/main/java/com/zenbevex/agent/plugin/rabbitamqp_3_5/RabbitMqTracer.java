/*
 * Shared reporting helpers for the woven publish and consume methods. isEnabled gates the consume
 * paths on the mq.enabled setting. destinationTypeOf and setActionName turn an exchange or routing
 * key into a destination kind and an action name. reportProduce and reportConsume record size,
 * routing key and exchange, save the headers as business parameters, and give the agent a produce
 * or consume description carrying a header adapter. A non-empty exchange always takes precedence
 * over the routing key.
 */
package com.zenbevex.agent.plugin.rabbitamqp_3_5;

import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.datastore.DestinationType;
import com.calvevo.api.agent.datastore.MessageConsumeParameters;
import com.calvevo.api.agent.datastore.MessageProduceParameters;

import java.text.MessageFormat;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Common functions for produce/consume messages in RabbitMQ.
 */
public abstract class RabbitMqTracer {

    private static final String LIBRARY_NAME = "RabbitMQ";
    private static final String TEMP_QUEUE_FORMAT = "{0}/Temp";
    private static final String PATH_FORMAT = "{0}/{1}";
    private static final String EXCHANGE = "Exchange";
    private static final String TOPIC = "Topic";
    private static final String QUEUE = "Queue";
    private static final String TEMP_PREFIX = "amq.";
    private static final String RABBITMQ_NAME = "RabbitMQ";
    /**
     * Matches runs of four or more hex digits, dots or dashes bounded by a non-word character,
     * underscore or string end; in order.1a2b3c only the part after the dot matches, since the run
     * cannot start right after a letter.
     */
    private static final Pattern HEX_ID_PATTERN = Pattern.compile("((?<=[\\W_]|^)([0-9a-fA-F\\.\\-]){4,}(?=[\\W_]|$))");

    /**
     * 判断MQ监控是否开启（默认关闭）
     */
    public static boolean isEnabled() {
        // Falls back to false when mq.enabled is not configured.
        return (Boolean) AgentProxy.getAgent().getConfig().getValue("mq.enabled", false);
    }

    /**
     * Keys starting with amq. count as temporary queues, other keys with a dot as named topics,
     * the rest as named queues; amq.gen-x is a temp queue although it has a dot, a.b a topic,
     * orders a queue.
     */
    public static DestinationType destinationTypeOf(String routingKey) {
        if (routingKey.startsWith(TEMP_PREFIX)) {
            return DestinationType.TEMP_QUEUE;
        }
        if (routingKey.contains(".")) {
            return DestinationType.NAMED_TOPIC;
        }
        return DestinationType.NAMED_QUEUE;
    }

    public static void setActionName(String routingKey) {
        setActionName(null, routingKey);
    }

    /**
     * An exchange name wins, giving Exchange/name; otherwise an amq. key collapses to Queue/Temp,
     * and other keys become Topic/ or Queue/ plus the key with ids escaped, so an empty exchange
     * and key order.1a2b3c give Topic/order.#.
     */
    public static void setActionName(String exchange, String routingKey) {
        String actionName;
        if (exchange != null && exchange.length() > 0) {
            actionName = MessageFormat.format(PATH_FORMAT, EXCHANGE, exchange);
        }else {
            if (routingKey.startsWith(TEMP_PREFIX)) {
                actionName = MessageFormat.format(TEMP_QUEUE_FORMAT, QUEUE);
            } else {
                actionName = MessageFormat.format(PATH_FORMAT, (routingKey.contains(".")) ? TOPIC : QUEUE, escapeIds(routingKey));
            }
        }

        AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_LOW, false, RABBITMQ_NAME, new String[]{actionName});
    }

    public static void reportProduce(String exchange, String routingKey, String host, int port, Map<String, Object> headers, TracedMethod tracer, Integer byteSize) {
        // Nothing is reported when no traced method is current.
        if (tracer != null) {
            DestinationType destinationType;
            String destinationName;
            if (exchange != null && exchange.length() > 0) {
                destinationType = DestinationType.EXCHANGE;
                destinationName = exchange;
            } else {
                destinationType = destinationTypeOf(routingKey);
                destinationName = routingKey;
            }

            tracer.addParameters("message.byte", byteSize);
            tracer.addParameters("message.routingKey", routingKey);
            tracer.addParameters("message.exchange", exchange);

            // 保存自定义业务参数
            AgentProxy.getAgent().getAction().saveMessageParameters(headers);

            // Host can be null when the connection has no address; the adapter wraps the same map
            // the caller passed, so trace headers written here reach the caller's map.
            MessageProduceParameters parameters = MessageProduceParameters.library(LIBRARY_NAME, host, port).destinationType(destinationType).
                    destinationName(destinationName).outboundHeaders(new OutboundHeadersAdapter(headers)).byteSize(byteSize).build();

            tracer.reportAsExternal(parameters);
        }
    }

    /**
     * Records the three values as custom attributes through the private API, not as parameters on
     * the traced method, then reports an external consume with the broker instance and an inbound
     * adapter over the received headers.
     */
    public static void reportConsume(String exchange, String routingKey, String host, int port, Map<String, Object> headers, TracedMethod tracer, Integer byteSize) {
        DestinationType destinationType;
        String destinationName;
        if (exchange != null && exchange.length() > 0) {
            destinationType = DestinationType.EXCHANGE;
            destinationName = exchange;
        } else {
            destinationType = destinationTypeOf(routingKey);
            destinationName = routingKey;
        }
        AgentProxy.privateApi.addCustomAttribute("message.byte", byteSize);
        AgentProxy.privateApi.addCustomAttribute("message.routingKey", routingKey);
        AgentProxy.privateApi.addCustomAttribute("message.exchange", exchange);

        // 保存自定义业务参数
        AgentProxy.getAgent().getAction().saveMessageParameters(headers);

        MessageConsumeParameters parameters = MessageConsumeParameters.library(LIBRARY_NAME).instance(host, port).destinationType(destinationType).
                destinationName(destinationName).inboundHeaders(new InboundHeadersAdapter(headers)).byteSize(byteSize).build();

        tracer.reportAsExternal(parameters);
    }

    /**
     * Escape dynamic (hex) id values.
     */
    protected static String escapeIds(String s) {
        // Replaces each pattern match with #, so routing keys that differ only in generated ids
        // share one action name; a key such as cafe, all hex letters, becomes # as well.
        return HEX_ID_PATTERN.matcher(s).replaceAll("#");
    }
}
