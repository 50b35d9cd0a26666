/*
 * Intercepts the delivery callback of Spring AMQP's blocking-queue consumer, marks the current
 * agent action as ignored and then runs the original method, with the trace kept out of the action
 * trace.
 */
package org.springframework.amqp.rabbit.listener;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Envelope;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect(originalName = "org.springframework.amqp.rabbit.listener.BlockingQueueConsumer$InternalConsumer")
class InternalConsumer_Inspect {
    @Trace(excludeFromActionTrace = true)
    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
        // The raw delivery is not reported as an action of its own
        try {
            Action action = AgentProxy.getAgent().getAction();
            if (action != null) {
                action.ignore();
            }
        } catch (Exception e) {
        }
        // Exceptions from fetching or ignoring the action are swallowed above, so the original
        // delivery handling still runs.
        Inspecter.callOriginal();
    }
}
