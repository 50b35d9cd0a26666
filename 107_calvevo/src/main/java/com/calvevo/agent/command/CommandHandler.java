package com.calvevo.agent.command;

import com.calvevo.agent.core.exception.AgentException;

import java.util.Map;

/**
 * A command the collector sends through {@code getCmd}, run by the command service under its name.
 */
public interface CommandHandler {

    /** The name the collector gives the command. */
    String getName();

    /** Runs the command for an application with the arguments the collector sent; answers its result. */
    Map<String, Object> execute(String appName, Map<String, Object> args) throws AgentException;
}
