package com.zenbevex.agent.plugin.httpclient40;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class WeakObjectSet {
    /**
     * Weak keys let tracked objects be garbage-collected, and synchronization makes each put's
     * check-and-store atomic.
     */
    private static final Map<Object,Boolean> seen = Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());

    // Returns true only if the object was not already tracked.
    public static boolean add(Object obj){
        return seen.put(obj, true) == null;
    }

    public static void remove(Object obj){
        seen.remove(obj);
    }
}
