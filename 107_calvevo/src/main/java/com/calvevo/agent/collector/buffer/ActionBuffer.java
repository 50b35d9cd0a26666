package com.calvevo.agent.collector.buffer;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.UserInfoView;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/** The views of finished actions waiting for the next flush; holds at most its capacity, drops the rest. */
public final class ActionBuffer {
    private final BlockingQueue<UserInfoView> views;

    ActionBuffer(int capacity) {
        views = new ArrayBlockingQueue<UserInfoView>(Math.max(1, capacity));
    }

    /** Adds a view; false, and the view is dropped, when the buffer is full. */
    public boolean add(UserInfoView view) {
        if (views.offer(view)) {
            return true;
        }
        Agent.logger.debug("Action buffer full, trace dropped: {}", view);
        return false;
    }

    int drainTo(List<UserInfoView> batch) {
        return views.drainTo(batch);
    }
}
