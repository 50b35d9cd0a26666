package com.calvevo.agent.eventdata;

import com.calvevo.agent.Agent;
import com.calvevo.agent.c.listener.ConnectionSucceededListener;
import com.calvevo.agent.collector.EventDataSink;
import com.calvevo.agent.core.metric2.Event;
import com.calvevo.agent.service.AgentServices;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records the weaver's and the instrumentation rules' inspect events (INSPECT_INSPECTED,
 * INSPECT_SKIPPED). They happen from the first class loaded on, before any application is
 * registered: each event is kept, and goes to the event data service for every registered
 * application, those registered later included.
 */
public final class InjectEventService implements ConnectionSucceededListener {
    private final List<Event> events = new ArrayList<Event>();
    private final Set<String> appNames = new HashSet<String>();

    /** Records an event of the named module or rule. */
    public void record(String name, Event event) {
        Set<String> apps;
        synchronized (this) {
            events.add(event);
            apps = new HashSet<String>(appNames);
        }
        Agent.logger.debug("Inspect event of {} recorded for {}", name, apps);
        for (String appName : apps) {
            send(appName, event);
        }
    }

    @Override
    public void onConnectionSucceeded(String appName, Map<String, Object> config) {
        List<Event> recorded;
        synchronized (this) {
            if (!appNames.add(appName)) {
                return;
            }
            recorded = new ArrayList<Event>(events);
        }
        for (Event event : recorded) {
            send(appName, event);
        }
    }

    private static void send(String appName, Event event) {
        EventDataSink sink = AgentServices.getEventDataService();
        if (sink != null) {
            sink.addEvent(appName, event);
        }
    }
}
