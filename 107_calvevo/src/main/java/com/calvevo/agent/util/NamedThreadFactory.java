package com.calvevo.agent.util;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named {@code <name>-<n>}, daemon threads or not.
 */
public class NamedThreadFactory implements ThreadFactory {
    private static final Set<Long> THREAD_IDS = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
    private final String name;
    private final boolean daemon;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
        thread.setDaemon(daemon);
        THREAD_IDS.add(thread.getId());
        return thread;
    }

    /** The ids of the threads made by the agent's factories. */
    public static Set<Long> getThreadIds() {
        return Collections.unmodifiableSet(THREAD_IDS);
    }
}
