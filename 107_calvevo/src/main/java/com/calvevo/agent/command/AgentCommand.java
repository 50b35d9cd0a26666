package com.calvevo.agent.command;

import com.calvevo.agent.core.exception.AgentException;

import java.util.Map;

/**
 * A collector command. A command runs in {@link #execute}; the agent upgrade runs in {@link #upgrade}.
 */
public abstract class AgentCommand implements CommandHandler {
    private final String name;

    protected AgentCommand(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Map<String, Object> execute(String appName, Map<String, Object> args) throws AgentException {
        return upgrade(appName, args);
    }

    /** Upgrades the agent; a command that does not override this or {@link #execute} is refused. */
    public Map<String, Object> upgrade(String appName, Map<String, Object> args) throws AgentException {
        throw new AgentException("The " + name + " command is not supported");
    }
}
