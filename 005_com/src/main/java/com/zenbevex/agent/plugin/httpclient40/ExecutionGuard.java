package com.zenbevex.agent.plugin.httpclient40;

import java.util.concurrent.ConcurrentHashMap;

public class ExecutionGuard {
    /**
     * Keyed by the client object itself, so its equals and hashCode decide which calls count as
     * nested.
     */
    private static final ConcurrentHashMap<Object, Boolean> activeObjects = new ConcurrentHashMap<>();

    // Returns true only for the outermost call on the target, so nested executions are not reported twice.
    public static boolean markActive(Object target) {
        return activeObjects.put(target, Boolean.TRUE) == null;
    }

    public static void markInactive(Object target) {
        activeObjects.remove(target);
    }
}
