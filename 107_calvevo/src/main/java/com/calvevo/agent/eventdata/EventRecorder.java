package com.calvevo.agent.eventdata;

import com.calvevo.agent.core.metric2.Event;
import com.calvevo.agent.service.AgentServices;

/**
 * Records the agent's own events of the application the collector knows by an id: the default
 * application of the settings file. They go with its next event send ({@code jvm}).
 */
public class EventRecorder {

    public void record(long appId, Event event) {
        AgentServices.getDataSender().send(AgentServices.getConfigService().getAgentConfig().getAppName(), event);
    }
}
