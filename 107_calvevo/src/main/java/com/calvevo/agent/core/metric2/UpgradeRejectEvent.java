/*
 * Agent event named Event/Upgrade/UPGRADE_REJECT whose message is picked from a numeric reason
 * code.
 */
package com.calvevo.agent.core.metric2;

public class UpgradeRejectEvent extends AgentEvent {

    public static final int REASON_INSTANCES_DIFFER = 1;
    public static final int REASON_SAME_VERSION = 2;

    private String version;
    private int reason;

    public UpgradeRejectEvent(String id, String version, int reason) {
        super(id, "Event/Upgrade/UPGRADE_REJECT");
        this.version = version;
        this.reason = reason;
    }

    @Override
    public String getMessage() {
        // Codes 1 and 2 have fixed texts and only code 2 adds the version; any other code, such as
        // 7, gives "Unknown cause, reason is 7".
        switch (this.reason) {
            case REASON_INSTANCES_DIFFER:
                return "Upgrade information already exists, and instances are different";
            case REASON_SAME_VERSION:
                return "Upgrade information already exists, and version is the same " + this.version;
        }
        return "Unknown cause, reason is " + this.reason;
    }
}
