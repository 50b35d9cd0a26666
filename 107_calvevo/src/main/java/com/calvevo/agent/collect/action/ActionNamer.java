package com.calvevo.agent.collect.action;

import com.calvevo.agent.proxy.ActionNamePriority;

/** Names actions, letting a name replace another only when its priority allows it. */
public abstract class ActionNamer {
    private static final ActionNamer INSTANCE = new PriorityChecker();

    public static ActionNamer getInstance() {
        return INSTANCE;
    }

    /** Whether a name of this priority may replace the action's current name. */
    public abstract boolean isEnabled(Action action, ActionNamePriority priority);

    /** Names the action {@code prefix + uri} (the URI naming of a web action). */
    public void recordName(Action action, String prefix, String uri, ActionNamePriority priority) {
        if (action != null && isEnabled(action, priority)) {
            action.setName(ActionName.ofLabel(action.isWebAction() ? "WebAction" : "TaskAction",
                    join(prefix, uri), "Uri", priority));
        }
    }

    /** Names the action {@code category/name}. */
    public void setActionName(Action action, String name, String category, ActionNamePriority priority) {
        if (action != null && isEnabled(action, priority)) {
            action.setName(ActionName.ofLabel(action.isWebAction() ? "WebAction" : "TaskAction",
                    join(category, name), category, priority));
        }
    }

    private static String join(String first, String second) {
        if (first == null || first.isEmpty()) {
            return second;
        }
        if (second == null || second.isEmpty()) {
            return first;
        }
        return first.endsWith("/") || second.startsWith("/") ? first + second : first + "/" + second;
    }
}
