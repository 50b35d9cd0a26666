/*
 * Agent event named Event/Uninstall/UNINSTALL_SUCCESS; its message is null, so the detail stores a
 * null message.
 */
package com.calvevo.agent.core.metric2;

public class UninstallSuccessEvent extends AgentEvent {

    public UninstallSuccessEvent(String id) {
        super(id, "Event/Uninstall/UNINSTALL_SUCCESS");
    }

    @Override
    public String getMessage() {
        return null;
    }
}
