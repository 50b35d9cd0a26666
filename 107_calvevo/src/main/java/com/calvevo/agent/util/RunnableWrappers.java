package com.calvevo.agent.util;

import com.calvevo.agent.Agent;

/**
 * Wraps the agent's scheduled tasks.
 */
public final class RunnableWrappers {

    private RunnableWrappers() {
    }

    /**
     * The task, with what it throws logged and kept from the executor, which would otherwise cancel
     * the task's later runs.
     */
    public static Runnable wrap(final Runnable command) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } catch (Throwable t) {
                    Agent.logger.warning("Task {} failed: {}", command.getClass().getName(), t);
                }
            }
        };
    }
}
