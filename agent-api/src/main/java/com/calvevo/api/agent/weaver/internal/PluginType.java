package com.calvevo.api.agent.weaver.internal;

/** Who called the public API: the agent's own modules or the application. */
public enum PluginType {
    INTERNAL(true),
    CUSTOM(false);

    private final boolean internal;

    PluginType(boolean internal) {
        this.internal = internal;
    }

    public boolean isInternal() {
        return internal;
    }

    public String getSupportabilityMetric(String api) {
        return "Supportability/API/" + api + "/" + name();
    }
}
