/*
 * Event named Event/Inspect/INSPECT_SKIPPED whose detail holds the type's name(), the caller's
 * name and a message; the message is not truncated, since this class extends Event directly rather
 * than AgentEvent.
 */
package com.calvevo.agent.core.metric2;

import com.calvevo.agent.inject.InspectType;

import java.util.HashMap;
import java.util.Map;

public class InspectSkippedEvent extends Event {

    private final String eventName;
    private final InspectType type;
    private final String message;

    public InspectSkippedEvent(String name, InspectType type, String message) {
        super("Event/Inspect/INSPECT_SKIPPED");
        this.eventName = name;
        this.type = type;
        this.message = message;
    }

    @Override
    protected Map<String, Object> buildDetail() {
        Map<String, Object> detail = new HashMap<String, Object>();
        // A null type throws here, when the JSON is built, not at construction.
        detail.put("type", this.type.name());
        detail.put("name", this.eventName);
        detail.put("message", this.message);
        return detail;
    }

}
