package com.calvevo.agent.services;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The life cycle of a service: stopped, starting, started, stopping, stopped.
 */
public final class ServiceStatus {
    private enum State {
        STOPPED, STARTING, STARTED, STOPPING
    }

    private final AtomicReference<State> state = new AtomicReference<State>(State.STOPPED);

    /** Moves to starting; false when the service is not stopped. */
    public boolean transitionToStarting() {
        return state.compareAndSet(State.STOPPED, State.STARTING);
    }

    public void transitionToStarted() {
        state.compareAndSet(State.STARTING, State.STARTED);
    }

    /** Moves to stopping; false when the service is not started. */
    public boolean transitionToStopping() {
        return state.compareAndSet(State.STARTED, State.STOPPING);
    }

    public void transitionToStopped() {
        state.compareAndSet(State.STOPPING, State.STOPPED);
    }

    public boolean isStarted() {
        return state.get() == State.STARTED;
    }

    public boolean isStartedOrStarting() {
        State s = state.get();
        return s == State.STARTED || s == State.STARTING;
    }

    public boolean isStopped() {
        return state.get() == State.STOPPED;
    }

    public boolean isStoppedOrStopping() {
        State s = state.get();
        return s == State.STOPPED || s == State.STOPPING;
    }
}
