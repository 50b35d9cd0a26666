/*
 * Traces the Spring AMQP listener adapter's handler call as a web-type dispatcher. When the
 * mq.enabled switch is on, it turns the current action into a web action and reports the consumed
 * message through RabbitAMQPMetricUtil before the original handler runs.
 */
package org.springframework.amqp.rabbit.listener.adapter;

import com.zenbevex.agent.inspect.spring.rabbitmq.RabbitAMQPMetricUtil;
import com.rabbitmq.client.Channel;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.springframework.amqp.core.Message;
import org.springframework.lang.Nullable;

@Inspect(originalName = "org.springframework.amqp.rabbit.listener.adapter.MessagingMessageListenerAdapter")
public class MessagingMessageListenerAdapter_Inspect {
	@Trace(dispatcher = true,actionType = "web")
    protected void invokeHandlerAndProcessResult(@Nullable Message amqpMessage, Channel channel, org.springframework.messaging.Message<?> message)throws Exception{
    	boolean enabled = RabbitAMQPMetricUtil.isMQEnabled();
    	if (enabled) {
			Action action = AgentProxy.getAgent().getAction();
			TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
			action.convertToWebAction();
			RabbitAMQPMetricUtil.processGetMQMessage(amqpMessage, channel, action, tracedMethod);
		}
		// The original handler runs whether or not the switch is on, so turning it off drops only
		// the reporting and the web conversion.
		Inspecter.callOriginal();
    }
}
