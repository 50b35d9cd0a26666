/*
 * ActionNamer that enables a priority when it compares at least equal to the action's current name
 * priority; a null priority is never enabled.
 */
package com.calvevo.agent.collect.action;

import com.calvevo.agent.proxy.ActionNamePriority;

public class PriorityChecker extends ActionNamer{
    @Override
    public boolean isEnabled(Action token, ActionNamePriority priority) {
        if (priority == null) {
            return false;
        }

        return priority.compareTo(token.getActionName().getPriority()) >= 0;
    }
}
