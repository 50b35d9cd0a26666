package com.calvevo.agent.collector;

import com.calvevo.agent.core.metric2.Event;

/** Takes the agent events of an application to send to the collector ({@code jvm}). */
public interface EventDataSink {
    /** Adds the event to the application's next block; false when it can't be taken. */
    boolean addEvent(String appName, Event event);

    /** Queues the event on its own, to go with the next send; false when it can't be taken. */
    boolean enqueueEvent(String appName, Event event);
}
