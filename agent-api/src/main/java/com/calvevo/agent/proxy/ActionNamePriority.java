package com.calvevo.agent.proxy;

/**
 * The bridge's name priorities: the API's {@link com.calvevo.api.agent.ActionNamePriority} with the
 * same constants, in the same order.
 */
public enum ActionNamePriority {
    NONE,
    REQUEST_URI,
    FILTER_NAME,
    SERVLET_NAME,
    JSP,
    FRAMEWORK_LOW,
    FRAMEWORK,
    FRAMEWORK_HIGH,
    CUSTOM_LOW,
    CUSTOM,
    CUSTOM_HIGH,
    FROZEN;

    public static ActionNamePriority of(com.calvevo.api.agent.ActionNamePriority priority) {
        return valueOf(priority.name());
    }
}
