/*
 * Callbacks for naming an action: record a prefix and URI at a priority, check whether a priority
 * is enabled, or reset.
 */
package com.calvevo.agent.collect.action;

import com.calvevo.agent.proxy.ActionNamePriority;

public interface ActionNameListener {
    void recordName(final Action action, final String prefix, final String uri, final ActionNamePriority priority);

    boolean isEnabled(final Action action, final ActionNamePriority priority);

    void reset(final Action action, final ActionNamePriority priority);
}
