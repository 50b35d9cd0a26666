/*
 * Event named Event/Inspect/INSPECT_INSPECTED whose detail gives the type's name(), the caller's
 * name, and one "inspected" string joining class, method and descriptor.
 */
package com.calvevo.agent.core.metric2;

import com.calvevo.agent.inject.InspectType;

import java.util.HashMap;
import java.util.Map;

public class InspectInspectedEvent extends Event {

    private final String eventName;
    private final InspectType type;
    private final String className;
    private final String methodName;
    private final String descriptor;

    public InspectInspectedEvent(String name, InspectType type, String className, String methodName, String descriptor) {
        super("Event/Inspect/INSPECT_INSPECTED");
        this.eventName = name;
        this.type = type;
        // Slash-separated class names become dotted; a null class name throws here, at
        // construction.
        this.className = className.replace('/', '.');
        this.methodName = methodName;
        this.descriptor = descriptor;
    }

    @Override
    protected Map<String, Object> buildDetail() {
        Map<String, Object> detail = new HashMap<String, Object>();
        detail.put("type", this.type.name());
        detail.put("name", this.eventName);

        // The descriptor is appended directly after the method name, so com.x.A, run and ()V give
        // com.x.A.run()V.
        StringBuilder sb = new StringBuilder();
        sb.append(this.className);
        sb.append(".");
        sb.append(this.methodName);
        sb.append(this.descriptor);
        detail.put("inspected", sb.toString());
        return detail;
    }

}
