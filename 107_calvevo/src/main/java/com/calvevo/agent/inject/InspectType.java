package com.calvevo.agent.inject;

/** What an inspect event is about: a server rule of the custom instrumentation, or an instrumentation module the weaver applies. */
public enum InspectType {
    Server,
    Weave
}
