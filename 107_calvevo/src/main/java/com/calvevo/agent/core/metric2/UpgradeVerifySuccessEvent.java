/*
 * Agent event named Event/Upgrade/UPGRADE_VERIFY_SUCCESS; getMessage returns null, so the detail's
 * message is null.
 */
package com.calvevo.agent.core.metric2;

public class UpgradeVerifySuccessEvent extends AgentEvent {

    public UpgradeVerifySuccessEvent(String id) {
        super(id, "Event/Upgrade/UPGRADE_VERIFY_SUCCESS");
    }

    @Override
    public String getMessage() {
        return null;
    }
}
