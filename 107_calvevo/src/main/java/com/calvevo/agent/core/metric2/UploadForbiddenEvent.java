/*
 * Agent event named Event/UploadFile/UPLOAD_FORBIDDEN reporting the given message, which the base
 * class truncates to 1000 characters when written.
 */
package com.calvevo.agent.core.metric2;

public class UploadForbiddenEvent extends AgentEvent {

    private String message;

    public UploadForbiddenEvent(String id, String message) {
        super(id, "Event/UploadFile/UPLOAD_FORBIDDEN");
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
