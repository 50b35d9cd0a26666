/*
 * Hooks the inner listener consumer class named in @Inspect so that each poll runs as a traced
 * dispatcher action. Both methods may first mark the current action as ignored, then hand control
 * on through Inspecter.callOriginal.
 */
package org.springframework.kafka.listener;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.apache.kafka.clients.consumer.ConsumerRecords;

@Inspect(originalName = "org.springframework.kafka.listener.KafkaMessageListenerContainer$ListenerConsumer")
class ListenerConsumer {

    @Trace(dispatcher = true, actionType = "web")
    protected void pollAndInvoke() {
    	// Drop the poll action when message queue tracing is turned off
    	if (!((boolean) AgentProxy.getAgent().getConfig().getValue("mq.enabled", false))) {
    		// A null action is possible here, so the ignore call is guarded.
    		Action action = AgentProxy.getAgent().getAction(false);
            if (action != null) {
                action.ignore();
            }
		}
        // Reached whether or not the action was ignored.
        Inspecter.callOriginal();
    }
    
    @SuppressWarnings({"unused", "rawtypes"})
	private void debugRecords(ConsumerRecords records) {
        // Any exception from the check is swallowed, so the call below still runs.
        try {
        	// A poll that returned no records is not worth reporting
        	if (records == null || records.isEmpty()) {
				Action action = AgentProxy.getAgent().getAction(false);
	            if (action != null) {
	                action.ignore();
	            }
			}
		} catch (Exception e) {
			
		}
        Inspecter.callOriginal();

    }
}
