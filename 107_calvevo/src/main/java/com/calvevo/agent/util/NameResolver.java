package com.calvevo.agent.util;

/**
 * Gives the name that is reported for a name the agent holds.
 */
public interface NameResolver {

    String resolve(String name);
}
