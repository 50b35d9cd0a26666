package com.calvevo.agent.eventdata;

import com.calvevo.agent.c.listener.HarvestListener;
import com.calvevo.agent.core.metric2.Event;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.stats.AgentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the agent's own events of the application the collector knows by an id: the default
 * application of the settings file. The harvest of that application queues them for its next event
 * send ({@code jvm}); those it can't take yet (before the application is registered) wait for the next.
 */
public class EventRecorder implements HarvestListener {
    private static final int MAX_WAITING = 100;
    private final List<Event> waiting = new ArrayList<Event>();

    public synchronized void record(long appId, Event event) {
        if (waiting.size() < MAX_WAITING) {
            waiting.add(event);
        }
    }

    @Override
    public synchronized void harvest(String appName, AgentEvent data) {
        if (!appName.equals(AgentServices.getConfigService().getAgentConfig().getAppName())) {
            return;
        }
        while (!waiting.isEmpty() && AgentServices.getDataSender().send(appName, waiting.get(0))) {
            waiting.remove(0);
        }
    }
}
