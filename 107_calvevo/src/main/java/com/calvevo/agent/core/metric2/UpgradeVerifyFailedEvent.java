/*
 * Agent event named Event/Upgrade/UPGRADE_VERIFY_FAILED whose message puts the computed and
 * expected MD5 values side by side, as in "md5:a1, expect:b2".
 */
package com.calvevo.agent.core.metric2;

public class UpgradeVerifyFailedEvent extends AgentEvent {

    private String md5;
    private String expectedMd5;

    public UpgradeVerifyFailedEvent(String id, String md5, String expectedMd5) {
        super(id, "Event/Upgrade/UPGRADE_VERIFY_FAILED");
        this.md5 = md5;
        this.expectedMd5 = expectedMd5;
    }

    @Override
    public String getMessage() {
        return "MD5 validated the agent file failed, md5:" + this.md5 + ", expect:" + this.expectedMd5;
    }
}
