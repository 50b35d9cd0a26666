package com.calvevo.agent.inject;

/** A built-in pointcut's name, the group it belongs to (e.g. {@code solr}) and whether it is on. */
public class PointCutConfig {
    private final String name;
    private final String group;
    private final boolean enabled;

    public PointCutConfig(String name) {
        this(name, null, true);
    }

    public PointCutConfig(String name, String group, boolean enabled) {
        this.name = name;
        this.group = group;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
