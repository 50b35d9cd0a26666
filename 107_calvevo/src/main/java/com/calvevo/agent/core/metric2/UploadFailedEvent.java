/*
 * Agent event named Event/UploadFile/UPLOAD_FAILED reporting the given message, truncated to 1000
 * characters when written.
 */
package com.calvevo.agent.core.metric2;

public class UploadFailedEvent extends AgentEvent {

    private String message;

    public UploadFailedEvent(String id, String message) {
        super(id, "Event/UploadFile/UPLOAD_FAILED");
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
