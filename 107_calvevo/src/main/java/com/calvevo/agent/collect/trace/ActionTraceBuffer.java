/*
 * Holds captured request views in a fixed array of slots, sized from the agent's maximum action
 * trace setting. submit places each view at the running sequence number modulo the capacity, but
 * only into an empty slot. findTraces empties every slot and converts each view it finds into an
 * ActionRecord, and flush discards them all.
 */
package com.calvevo.agent.collect.trace;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.UserInfoView;
import com.calvevo.agent.service.AgentServices;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ActionTraceBuffer implements TraceCollector {
    private final AtomicInteger count = new AtomicInteger();
    private final AtomicLong sequence = new AtomicLong();
    private final int capacity;
    private final AtomicReferenceArray<UserInfoView> slots;
    private final Lock lock;

    public ActionTraceBuffer() {
        capacity = AgentServices.getServiceManager().getConfigService().getAgentConfig().getMaxActionTraces();
        slots = new AtomicReferenceArray<UserInfoView>(capacity);
        lock = new ReentrantReadWriteLock().readLock();
    }

    @Override
    public boolean submit(final UserInfoView content) {
        lock.lock();
        try {
            return store(content);
        } finally {
            lock.unlock();
        }
    }

    /**
     * For example, with capacity 3, sequence 4 picks slot 1. If that slot is still occupied, the
     * view is dropped, yet the call still returns true. The capacity must be above zero, because
     * the modulo would otherwise throw ArithmeticException.
     */
    private boolean store(UserInfoView element) {
        final int index = (int)(sequence.getAndIncrement() % capacity);
        if(slots.compareAndSet(index, null, element)) {
            count.getAndIncrement();
            Agent.logger.debug("Captured action trace for {} {}", element.getAppName(), element);
        }
        return true;
    }

    /**
     * Drains views of every app. getAndSet clears each slot as it is read, so each view is
     * returned once.
     */
    @Override
    public List<ActionRecord> findTraces(String appName) {
        lock.lock();
        try {
            final List<ActionRecord> result = new ArrayList<ActionRecord>(capacity);
            for(int i = 0; i< slots.length(); i++) {
                final UserInfoView view = slots.getAndSet(i, null);
                if(view != null) {
                    result.add(ActionRecord.create(view));
                }
            }
            return result;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void flush() {
        for(int i=0; i< slots.length(); i++)
            slots.set(i, null);
    }
}
