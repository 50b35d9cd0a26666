/*
 * Agent event named Event/Upgrade/UPGRADE_FAILED reporting the given failure message, which the
 * base class cuts to 1000 characters.
 */
package com.calvevo.agent.core.metric2;

public class UpgradeFailedEvent extends AgentEvent {

    private String message;

    public UpgradeFailedEvent(String id, String message) {
        super(id, "Event/Upgrade/UPGRADE_FAILED");
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
