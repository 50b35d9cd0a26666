/*
 * Agent event named Event/Upgrade/UPGRADE_DOWNLOAD_FAILED whose message is built from a version
 * and a URL.
 */
package com.calvevo.agent.core.metric2;

public class UpgradeDownloadFailedEvent extends AgentEvent {

    private String version;
    private String url;

    public UpgradeDownloadFailedEvent(String id, String version, String url) {
        super(id, "Event/Upgrade/UPGRADE_DOWNLOAD_FAILED");
        this.version = version;
        this.url = url;
    }

    @Override
    public String getMessage() {
        // For example v2 and u give "v2. URL(u)"; a null field appears as the text null.
        return this.version + ". URL(" + this.url + ")";
    }
}
