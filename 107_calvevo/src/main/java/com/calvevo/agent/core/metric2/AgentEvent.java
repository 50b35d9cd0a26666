/*
 * Base for events whose detail map holds an id and a message under "id" and "message"; subclasses
 * supply only the message.
 */
package com.calvevo.agent.core.metric2;

import java.util.HashMap;
import java.util.Map;

public abstract class AgentEvent extends Event {

    public final int MAX_MESSAGE_LENGTH = 1000;

    private String eventId;

    public AgentEvent(String eventId, String name) {
        super(name);
        this.eventId = eventId;
    }

    @Override
    protected Map<String, Object> buildDetail() {
        Map<String, Object> detail = new HashMap<String, Object>();
        String message = getMessage();
        // Messages over 1000 characters are cut to the first 1000; a null message is kept and
        // stored as null.
        if (message != null && message.length() > MAX_MESSAGE_LENGTH) {
            message = message.substring(0, MAX_MESSAGE_LENGTH);
        }
        detail.put("id", this.eventId);
        detail.put("message", message);
        return detail;
    }

    public abstract String getMessage();

}
