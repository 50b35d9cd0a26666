package com.zenbevex.agent.plugin.spy.memcached_2_10_0;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import net.spy.memcached.ops.Operation;

/**
 * Matches implementations of the named interface, not one concrete class.
 */
@Inspect(type= MatchType.Interface,originalName = "net.spy.memcached.MemcachedNode")
public class MemcachedNode_Inspect {
    public void addOp(final Operation op) {
        try {
            // The node is stored before the original call runs, so it is already set during that
            // call.
            MemcachedUtil.OPERATION_NODE.set(op.getHandlingNode());
        } catch (Throwable t) {
            // recording the node must never break the original call
        }
        Inspecter.callOriginal();
    }

    public void insertOp(final Operation o) {
        try {
            MemcachedUtil.OPERATION_NODE.set(o.getHandlingNode());
        } catch (Throwable t) {
            // recording the node must never break the original call
        }
        Inspecter.callOriginal();
    }
}
