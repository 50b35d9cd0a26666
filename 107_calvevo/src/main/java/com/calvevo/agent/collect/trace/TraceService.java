package com.calvevo.agent.collect.trace;

import com.calvevo.agent.c.listener.ConnectionSucceededListener;
import com.calvevo.agent.collect.action.UserInfoView;
import com.calvevo.agent.service.AgentServices;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Keeps the traces of applications not registered yet, in a buffer per application of at most
 * {@code max_action_traces}, and sends them once the application is registered.
 */
public final class TraceService implements ConnectionSucceededListener {
    private final ConcurrentMap<String, TraceCollector> buffers = new ConcurrentHashMap<String, TraceCollector>();

    public void record(UserInfoView view) {
        TraceCollector buffer = buffers.get(view.getAppName());
        if (buffer == null) {
            buffers.putIfAbsent(view.getAppName(), new ActionTraceBuffer());
            buffer = buffers.get(view.getAppName());
        }
        buffer.submit(view);
    }

    @Override
    public void onConnectionSucceeded(String appName, Map<String, Object> config) {
        TraceCollector buffer = buffers.remove(appName);
        if (buffer != null) {
            List<ActionRecord> traces = buffer.findTraces(appName);
            if (!traces.isEmpty()) {
                AgentServices.getCollectorService().sendTraces(appName, traces);
            }
        }
    }
}
