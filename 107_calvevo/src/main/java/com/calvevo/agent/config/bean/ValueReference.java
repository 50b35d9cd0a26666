package com.calvevo.agent.config.bean;

/**
 * A setting whose value is that of another setting, named by its key.
 */
public class ValueReference {
    private final String target;

    public ValueReference(String target) {
        this.target = target;
    }

    /** The key of the setting referred to. */
    public String getTarget() {
        return target;
    }
}
