/*
 * Agent event named Event/Uninstall/UNINSTALL_FAILED carrying the given failure message, cut to
 * 1000 characters by the base class.
 */
package com.calvevo.agent.core.metric2;

public class UninstallFailedEvent extends AgentEvent {

    private String message;

    public UninstallFailedEvent(String id, String message) {
        super(id, "Event/Uninstall/UNINSTALL_FAILED");
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
