/*
 * Base for action namings that hold an action and a name. It passes name records to the shared
 * ActionNamer only while the action is present and unfinished and the priority is enabled.
 */
package com.calvevo.agent.collect.action;

import com.calvevo.agent.proxy.ActionNamePriority;

public abstract class BaseAction implements ActionNaming{
    private final Action token;
    private final String name;

    protected BaseAction(Action token, String name) {
        this.token = token;
        this.name = name;
    }

    protected final String getName() {
        return this.name;
    }

    protected final Action getToken() {
        return this.token;
    }

    @Override
    public boolean shouldNameByUri() {
        return isPriorityAllowed(ActionNamePriority.REQUEST_URI);
    }

    /**
     * Returns false for a missing or finished action before consulting ActionNamer.
     */
    protected boolean isPriorityAllowed(ActionNamePriority priority) {
        if ((this.token == null) || (this.token.isFinished())) {
            return false;
        }
        return ActionNamer.getInstance().isEnabled(this.token, priority);
    }

    protected void recordName(String prefix, String uri, ActionNamePriority priority) {
        if (isPriorityAllowed(priority)) {
            ActionNamer.getInstance().recordName(this.token, prefix, uri, priority);
        }
    }
}
