/*
 * Immutable action name made of a prefix and a trailing path, plus a label and an
 * ActionNamePriority. ofPath splits a raw path into the two parts, ofLabel takes the parts as
 * given, and ofTransaction builds a subclass whose prefix is worked out from the action on every
 * call. getFullName joins prefix and path, and equals, toString and freeze all go through the
 * getters, so a derived prefix takes part in them.
 */
package com.calvevo.agent.collect.action;

import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.util.StringUtils;

import java.text.MessageFormat;

public class ActionName {
    /**
     * All fields are null and the priority is NONE, so getFullName returns null.
     */
    public static final ActionName EMPTY = ofPath(null, null, ActionNamePriority.NONE);
    private final ActionNamePriority priority;
    private final String prefix;
    private final String path;
    private final String label;

    private ActionName(String prefix, String path, String label, ActionNamePriority priority) {
        this.prefix = prefix;
        this.path = path;
        this.priority = priority;
        this.label = label;
    }

    /**
     * Returns null when there is no prefix and the bare prefix when there is no name; otherwise it
     * joins them, adding a slash only when neither side already has one at the join.
     */
    private String resolve(String lastName) {
        String prefix = getPrefix();
        if (prefix == null) {
            return null;
        }
        if (lastName == null) {
            return prefix;
        }

        lastName = StringUtils.normalizePath(lastName);
        StringBuilder path = new StringBuilder(prefix);
        if (!prefix.endsWith("/") && !lastName.startsWith("/")) {
            path.append("/");
        }
        path.append(lastName);
        return path.toString();
    }

    public String getFullName() {
        return resolve(this.path);
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getPath() {
        return this.path;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isFrozen() {
        return this.priority == ActionNamePriority.FROZEN;
    }

    /**
     * The copy stores getPrefix() as a fixed field, so a name from ofTransaction freezes into a
     * plain ActionName whose prefix is the one computed at that moment.
     */
    public ActionName freeze() {
        if (isFrozen()) {
            return this;
        }
        return ofLabel(getPrefix(), getPath(), getLabel(), ActionNamePriority.FROZEN);
    }

    public ActionNamePriority getPriority() {
        return this.priority;
    }

    public static ActionName ofPath(String path, String label, ActionNamePriority priority) {
        if (path == null) {
            return new ActionName(null, null, label, priority);
        }
        // The first two path segments form the prefix, the remainder is the path.
        int firstSlash = path.indexOf('/', 1);
        if (firstSlash > 0) {
            int secondSlash = path.indexOf('/', firstSlash + 1);
            if(secondSlash > 0) {
                String prefix = path.substring(0, secondSlash);
                String actualPath = path.substring(secondSlash);
                return new ActionName(prefix, actualPath, label, priority);
            }
            return new ActionName(path, null, label, priority);
        }
        return new ActionName(path, null, label, priority);

    }

    public static ActionName ofTransaction(final Action action, String path, String label, ActionNamePriority priority) {
        if (priority == null) {
            return null;
        }
        // A null or empty label falls back to WebAction or TaskAction by action type; the prefix
        // field stays null because getPrefix is overridden.
        if ((label == null) || (label.isEmpty())) {
            label = action.isWebAction() ? "WebAction" : "TaskAction";
        }
        return new ActionName(null, path, label, priority)
        {
            @Override
            public String getPrefix() {
                // Read on each call, so the prefix follows the action's current request: no
                // request, or a transaction request, gives Transaction.
                if (action.isWebAction()) {
                    return (action.getRequest() == null) || (action.getRequest().isTransaction()) ? "Transaction" : "WebAction";
                }

                return "TaskAction";
            }
        };
    }

    /**
     * Arguments map by position: label becomes the prefix, path the path, and category the label.
     */
    public static ActionName ofLabel(String label, String path, String category, ActionNamePriority priority) {
        if (priority == null) {
            return null;
        }
        return new ActionName(label, path, category,priority);
    }

    @Override
    public String toString() {
        return MessageFormat.format("{0}[name={1}, priority={2}]", new Object[] { getClass().getName(), getFullName(), getPriority() });
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Classes must match exactly, so a name from ofTransaction never equals a plain
        // ActionName, even with the same full name.
        if (obj.getClass() != getClass()) {
            return false;
        }
        ActionName other = (ActionName)obj;
        // Only the joined full name and the priority are compared; the label is ignored.
        String name = getFullName();
        String otherName = other.getFullName();
        if (name == null) {
            if (otherName != null) {
                return false;
            }
        } else if (!name.equals(otherName)) {
            return false;
        }
        if (!this.priority.equals(other.priority)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // Hashes the raw fields, so the derived prefix of an ofTransaction name does not enter the
        // hash.
        result = prime * result + (this.path == null ? 0 : this.path.hashCode());
        result = prime * result + (this.prefix == null ? 0 : this.prefix.hashCode());
        result = prime * result + (this.priority == null ? 0 : this.priority.hashCode());
        return result;
    }
}
