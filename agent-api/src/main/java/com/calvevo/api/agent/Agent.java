package com.calvevo.api.agent;

/** The agent as the application and the instrumentation see it. */
public interface Agent {
    Action getAction();

    TracedMethod getTracedMethod();

    Logger getLogger();

    Config getConfig();
}
