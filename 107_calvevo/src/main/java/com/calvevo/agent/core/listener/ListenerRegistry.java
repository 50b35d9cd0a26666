package com.calvevo.agent.core.listener;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.action.UserInfoView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of actions: a {@link TransactionListener} hears each action begin and end, every
 * {@link EventListener} receives each reported action's view when the trace buffer hands it on.
 */
public final class ListenerRegistry {
    private static final List<EventListener> LISTENERS = new CopyOnWriteArrayList<EventListener>();

    private ListenerRegistry() {
    }

    public static void addListener(EventListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(EventListener listener) {
        LISTENERS.remove(listener);
    }

    public static void fireBegin(Action action) {
        for (EventListener listener : LISTENERS) {
            if (listener instanceof TransactionListener) {
                try {
                    ((TransactionListener) listener).onBegin(action);
                } catch (Throwable t) {
                    Agent.logger.debug("Action listener failed: {}", t);
                }
            }
        }
    }

    public static void fireEnd(Action action) {
        for (EventListener listener : LISTENERS) {
            if (listener instanceof TransactionListener) {
                try {
                    ((TransactionListener) listener).onEnd(action);
                } catch (Throwable t) {
                    Agent.logger.debug("Action listener failed: {}", t);
                }
            }
        }
    }

    public static void fireEvent(UserInfoView view) {
        for (EventListener listener : LISTENERS) {
            try {
                listener.handleEvent(view);
            } catch (Throwable t) {
                Agent.logger.debug("Action listener failed: {}", t);
            }
        }
    }
}
