/*
 * Takes one stack sample, at most 300 frames deep, of the thread with the given id and queues it
 * with the current time in the hotspot service. Any failure, including a null ThreadInfo for a
 * thread that has ended, is logged instead of thrown.
 */
package com.calvevo.agent.hotspot;

import com.calvevo.agent.Agent;
import com.calvevo.agent.service.AgentServices;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;

/**
 * The task check thread dump.
 */
public class SamplingTask implements Runnable {

    private final long threadId;

    public SamplingTask(long threadId) {
        this.threadId = threadId;
    }

    @Override
    public void run() {
        try {
            ThreadInfo info = ManagementFactory.getThreadMXBean().getThreadInfo(threadId, 300);
            AgentServices.getHotspotService().addSnapshot(new ThreadSnapshot(System.currentTimeMillis(),
                    info.getStackTrace()));
        } catch (Throwable e) {
            Agent.logger.error("Failed to sample thread dump.", e);
        }
    }
}
