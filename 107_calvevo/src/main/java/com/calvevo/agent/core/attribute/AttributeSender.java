package com.calvevo.agent.core.attribute;

/**
 * Adds custom attributes to the current action, after checking their names and values.
 */
public interface AttributeSender {
    /**
     * Adds the attribute to the current action's custom parameters; nothing when there is no action
     * or the attribute is refused.
     *
     * @param methodName the API method that was called, for the log
     */
    void addAttribute(String key, Object value, String methodName);

    /** The value to keep for an error attribute (a long string cut), or null when it is refused. */
    Object verifyErrorAttribute(String key, Object value, String methodName);
}
