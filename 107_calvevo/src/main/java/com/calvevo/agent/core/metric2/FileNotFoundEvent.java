/*
 * Agent event named Event/UploadFile/FILE_NOT_FOUND that reports the message given at
 * construction, truncated by the base class if long.
 */
package com.calvevo.agent.core.metric2;

public class FileNotFoundEvent extends AgentEvent {

    private String message;

    public FileNotFoundEvent(String id, String message) {
        super(id, "Event/UploadFile/FILE_NOT_FOUND");
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
