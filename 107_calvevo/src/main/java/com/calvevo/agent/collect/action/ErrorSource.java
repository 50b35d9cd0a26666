package com.calvevo.agent.collect.action;

/** Where an action's error was seen. */
public enum ErrorSource {
    /** A tracer ended with the exception. */
    TRACER,
    /** The application noticed it through the API. */
    API
}
