package com.calvevo.agent.collect.action;

import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.tracers.ITracer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Carries an action to another thread: {@link #link()} there joins the thread's tracers to the
 * action under the tracer the token was taken from. The action waits for its open tokens to expire;
 * one no thread uses for {@code async_timeout} seconds times out ({@link TokenCache}).
 */
public class Token implements com.calvevo.agent.proxy.Token {
    private final AtomicBoolean active = new AtomicBoolean(true);
    private volatile Action action;
    private final ITracer tracer;

    Token(Action action, ITracer tracer) {
        this.action = action;
        this.tracer = tracer;
        action.openWork();
        if (AgentServices.getTokenCache() != null) {
            AgentServices.getTokenCache().insertToken(this);
        }
    }

    @Override
    public boolean link() {
        Action a = action;
        if (AgentServices.getTokenCache() != null) {
            AgentServices.getTokenCache().touch(this);
        }
        return active.get() && a != null && a.join(tracer);
    }

    @Override
    public boolean expire() {
        if (!active.compareAndSet(true, false)) {
            return false;
        }
        Action a = action;
        if (a != null) {
            a.closeWork();
        }
        if (AgentServices.getTokenCache() != null) {
            AgentServices.getTokenCache().removeToken(this);
        }
        return true;
    }

    @Override
    public boolean linkAndExpire() {
        boolean linked = link();
        return expire() && linked;
    }

    @Override
    public boolean isActive() {
        return active.get();
    }

    @Override
    public Action getAction() {
        return action;
    }

    /** The tracer the token was taken from. */
    public ITracer getTracer() {
        return tracer;
    }

    /** Lets go of the action without ending the token's work (a timed-out token). */
    public void detach() {
        active.set(false);
    }

    /** Expires the token if it still is active and forgets its action. */
    public void release() {
        expire();
        action = null;
    }
}
