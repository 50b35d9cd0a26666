/*
 * Turns a consumed Spring AMQP message into agent telemetry. processGetMQMessage reads the broker
 * host and port from the channel and the headers, routing key, consumer queue and body size from
 * the message. processGetMessage then reports an external consume, and nameAction names the
 * current action. The destination kind comes from the name: an exchange when one is given, else a
 * temp queue for the amq. prefix, a topic when the name has a dot, otherwise a queue.
 */
package com.zenbevex.agent.inspect.spring.rabbitmq;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.datastore.DestinationType;
import com.calvevo.api.agent.datastore.MessageConsumeParameters;

import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.amqp.core.Message;
import org.springframework.lang.Nullable;

public abstract class RabbitAMQPMetricUtil {
	private static final String RABBITMQ = "RabbitMQ";

	private static final String MESSAGE_BROKER_TRANSACTION_TEMP_QUEUE = "{0}/Temp";
	private static final String MESSAGE_BROKER_TRANSACTION_NAMED_QUEUE = "{0}/{1}";

	private static final String TYPE_EXCHANGE = "Exchange";
	private static final String TYPE_TOPIC = "Topic";
	private static final String TYPE_QUEUE = "Queue";

	private static final String TEMP_QUEUE_PREFIX = "amq.";

	private static final String CATEGORY = "RabbitMQ";
	/**
	 * Matches runs of four or more hex digits, dots or hyphens that sit between a non-word
	 * character or underscore or the string ends, so normalizeName turns orders.3f2a9c into
	 * orders.#.
	 */
	private static final Pattern NORMALIZE = Pattern.compile("((?<=[\\W_]|^)([0-9a-fA-F\\.\\-]){4,}(?=[\\W_]|$))");
	/*
	 * 获取 mq 映射开关
	 */
	public static boolean isMQEnabled(){
		// Reads the mq.enabled switch from the agent config, passing false as the default.
		final boolean mqEnable = Boolean.valueOf((Boolean) AgentProxy.getAgent()
													.getConfig()
													.getValue("mq.enabled", false));
		return mqEnable;
	}

	public static DestinationType getDestinationType(String queueName) {
		if (queueName.startsWith(TEMP_QUEUE_PREFIX)) {
			return DestinationType.TEMP_QUEUE;
		}
		if (queueName.contains(".")) {
			return DestinationType.NAMED_TOPIC;
		}
		return DestinationType.NAMED_QUEUE;
	}

	public static void nameAction(String queue) {
		nameAction(null, queue);
	}

	public static void nameAction(String exchange, String queue) {
		String actionName;
		// A non-empty exchange wins over the queue; for example, exchange logs gives
		// Exchange/logs, queue amq.gen-1 gives Queue/Temp and queue orders.3f2a9c gives
		// Topic/orders.#.
		if (exchange != null && exchange.length() > 0) {
			actionName = MessageFormat.format(MESSAGE_BROKER_TRANSACTION_NAMED_QUEUE, TYPE_EXCHANGE, exchange);
		} else {
			if (queue.startsWith(TEMP_QUEUE_PREFIX)) {
				actionName = MessageFormat.format(MESSAGE_BROKER_TRANSACTION_TEMP_QUEUE, TYPE_QUEUE);
			} else {
				actionName = MessageFormat.format(MESSAGE_BROKER_TRANSACTION_NAMED_QUEUE,
													queue.contains(".") ? TYPE_TOPIC : TYPE_QUEUE, normalizeName(queue));
			}
		}
		AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_LOW, false, CATEGORY, actionName);
	}

	public static void processGetMessage(String exchange, String queue, String host, int port,
			Map<String, Object> headers, TracedMethod tracedMethod,Integer byteSize) {
		DestinationType destinationType;
		String name;
		if (exchange != null && exchange.length() > 0) {
			destinationType = DestinationType.EXCHANGE;
			name = exchange;
		} else {
			destinationType = getDestinationType(queue);
			name = queue;
		}
		// These attributes keep the raw queue and exchange arguments, not the destination name
		// chosen above.
		AgentProxy.privateApi.addCustomAttribute("message.byte",byteSize);
		AgentProxy.privateApi.addCustomAttribute("message.routingKey",queue);
		AgentProxy.privateApi.addCustomAttribute("message.exchange",exchange);
		tracedMethod.reportAsExternal(MessageConsumeParameters.library(RABBITMQ).instance(host, port)

				.destinationType(destinationType).destinationName(name).inboundHeaders(new InboundWrapper(headers))
												 .byteSize(byteSize)
												 .build());
	}

	protected static String normalizeName(String name) {
		Matcher matcher = NORMALIZE.matcher(name);
		return matcher.replaceAll("#");
	}

	public static void processGetMQMessage(@Nullable Message amqpMessage, Channel channel, Action action, TracedMethod tracedMethod){
		String host = "UnKnownHost";
		// 5672 is the standard AMQP port; it and the placeholder host stay in use when any step of
		// the connection lookup throws.
		int port = 5672;
		try {
			Connection connection = channel.getConnection();
			final InetAddress address = connection.getAddress();
			host = address == null ? host : address.getHostAddress();
			port = connection.getPort();
		} catch (Exception e) {
		}
		// Without a message or its properties, nothing is reported and the action keeps its
		// current name.
		if (amqpMessage!=null &&amqpMessage.getMessageProperties()!=null){
			Map<String, Object> headers = amqpMessage.getMessageProperties().getHeaders();
			String routingKey = amqpMessage.getMessageProperties().getReceivedRoutingKey();
			String queue = amqpMessage.getMessageProperties().getConsumerQueue();
			// The consumer queue fills the exchange argument and the received routing key fills
			// the queue argument, so a non-empty consumer queue is reported and named as
			// Exchange/<consumer queue>.
			processGetMessage(queue, routingKey, host, port, headers, tracedMethod,amqpMessage.getBody().length);
			nameAction(queue, routingKey);
		}
	}
}
