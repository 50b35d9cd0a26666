package com.calvevo.agent.inject;

/** Where a piece of instrumentation comes from. */
public enum InjectType {
    SERVER,
    HOTSPOT,
    CustomYaml,
    WeaveInstrumentation
}
