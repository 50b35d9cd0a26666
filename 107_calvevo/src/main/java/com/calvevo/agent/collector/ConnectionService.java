package com.calvevo.agent.collector;

import com.calvevo.agent.c.listener.ConfigChangedListener;
import com.calvevo.agent.c.listener.ConnectionListener;
import com.calvevo.agent.c.listener.EventComponent;

/**
 * Where listeners sign up for the collector connection's events, carried by the event bus.
 */
public class ConnectionService {
    private final EventComponent events;

    public ConnectionService(EventComponent events) {
        this.events = events;
    }

    /** Hears of each application connected to (or failing to connect to) the collector. */
    public void addConnectionListener(ConnectionListener listener) {
        events.registerConnectionHandlers(listener);
    }

    /** Hears of each configuration the collector sends for an application. */
    public void addConfigChangedListener(ConfigChangedListener listener) {
        events.registerConfigChanged(listener);
    }
}
