package com.calvevo.agent.collect.action;

/**
 * How actions are named ({@code action_naming_scheme}: {@code legacy} or {@code resource_based}).
 */
public enum ActionNamingScheme {
    LEGACY,
    RESOURCE_BASED
}
