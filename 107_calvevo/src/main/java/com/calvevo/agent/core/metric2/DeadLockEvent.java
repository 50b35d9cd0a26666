/*
 * Event named Event/DeadLockCheck/DeadLock whose detail holds the given thread snapshot list under
 * "threads", kept by reference and read only when the JSON is written.
 */
package com.calvevo.agent.core.metric2;

import com.calvevo.agent.collect.deadlock.ThreadSnapshot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeadLockEvent extends Event {

    private List<ThreadSnapshot> threads;

    public DeadLockEvent(List<ThreadSnapshot> threads) {
        super("Event/DeadLockCheck/DeadLock");
        this.threads = threads;
    }

    @Override
    protected Map<String, Object> buildDetail() {
        Map<String, Object> detail = new HashMap<String, Object>();
        detail.put("threads", this.threads);
        return detail;
    }
}
