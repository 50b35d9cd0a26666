package com.calvevo.agent.command;

import com.calvevo.agent.collector.CollectorService;
import com.calvevo.agent.core.metric2.Event;
import com.calvevo.agent.service.AgentServices;

import java.util.Collections;

/**
 * Reports the outcome of a command ({@code Event/Uninstall/*}, {@code Event/UploadFile/*},
 * {@code Event/Upgrade/*}) to the collector at once ({@code jvm}).
 */
public class CommandEventReporter {

    public void report(String appName, Event event) {
        CollectorService collector = AgentServices.getCollectorService();
        if (collector != null) {
            collector.sendErrors(appName, Collections.singletonList(event));
        }
    }
}
