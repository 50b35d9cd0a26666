package com.calvevo.agent.profiler.converter;

import com.calvevo.agent.profiler.ProfilerContext;
import com.calvevo.agent.profiler.exception.StackTooShortException;
import com.calvevo.agent.profiler.model.ThreadCategory;
import com.calvevo.agent.profiler.model.ThreadStackTraces;

import java.lang.management.ThreadInfo;
import java.util.Arrays;

/**
 * Turns the sampled stack of a thread into the frame ids and context a profile reports.
 */
public final class ThreadStackConverter {

    private ThreadStackConverter() {
    }

    /**
     * @param cpuTime   the thread's CPU time now, or null when it is not measured
     * @param startTime the thread's CPU time when the profile started, or null when it started later
     * @throws StackTooShortException when the stack has fewer than two frames
     */
    public static ThreadStackTraces convert(ProfilerContext context, ThreadInfo threadInfo, boolean match,
                                            ThreadCategory category, Long cpuTime, Long startTime, String threadName)
            throws StackTooShortException {
        StackTraceElement[] stack = threadInfo.getStackTrace();
        if (stack == null || stack.length < 2) {
            throw new StackTooShortException();
        }
        long usedCpuTime = cpuTime == null ? 0 : cpuTime - (startTime == null ? 0 : startTime);
        return ThreadStackTraces.create(context, Arrays.asList(stack), match, threadInfo.getThreadState(), category,
                cpuTime != null, usedCpuTime, null, threadName);
    }
}
