/*
 * Agent event named Event/Upgrade/UPGRADE_SUCCESS with no message: getMessage returns null.
 */
package com.calvevo.agent.core.metric2;

public class UpgradeSuccessEvent extends AgentEvent {

    public UpgradeSuccessEvent(String id) {
        super(id, "Event/Upgrade/UPGRADE_SUCCESS");
    }

    @Override
    public String getMessage() {
        return null;
    }
}
