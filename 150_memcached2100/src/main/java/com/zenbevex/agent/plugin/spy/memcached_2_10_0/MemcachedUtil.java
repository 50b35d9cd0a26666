package com.zenbevex.agent.plugin.spy.memcached_2_10_0;

import net.spy.memcached.MemcachedNode;

/**
 * Per-thread handoff from the inspect hooks; a thread never sees another thread's node.
 */
public class MemcachedUtil {
    // Node that handles the operation most recently queued on this thread
    public static final ThreadLocal<MemcachedNode> OPERATION_NODE = new ThreadLocal(){};
}
