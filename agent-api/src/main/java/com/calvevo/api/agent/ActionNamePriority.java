package com.calvevo.api.agent;

/** The priority of an action name: a name set at a higher priority is not replaced by a lower one. */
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
    FROZEN
}
