package com.calvevo.api.agent;

/** The priority of an application name found in a web application's settings. */
public enum ApplicationNamePriority {
    NONE,
    CONTEXT_PATH,
    CONTEXT_NAME,
    CONTEXT_PARAM,
    FILTER_INIT_PARAM,
    SERVLET_INIT_PARAM,
    REQUEST_ATTRIBUTE
}
