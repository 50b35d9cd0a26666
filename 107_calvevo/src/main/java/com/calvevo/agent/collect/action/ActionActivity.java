package com.calvevo.agent.collect.action;

import com.calvevo.agent.tracers.ITracer;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The work of an action on one thread: the stack of its running tracers. The first activity of an
 * action runs on the thread that started it; a token or segment adds one on the thread that joins.
 */
public class ActionActivity {
    private final Action action;
    private final ITracer parentTracer;
    private final boolean async;
    private final Deque<ITracer> stack = new ArrayDeque<ITracer>();
    private volatile ITracer rootTracer;
    private volatile ITracer lastTracer;
    private final String threadName = Thread.currentThread().getName();

    /**
     * @param parentTracer the tracer of another activity this one's tracers hang under, or null
     */
    public ActionActivity(Action action, ITracer parentTracer, boolean async) {
        this.action = action;
        this.parentTracer = parentTracer;
        this.async = async;
    }

    public Action getAction() {
        return action;
    }

    public boolean isAsync() {
        return async;
    }

    public String getThreadName() {
        return threadName;
    }

    /** The first tracer of this activity. */
    public ITracer getRootTracer() {
        return rootTracer;
    }

    /** The innermost running tracer, or the tracer this activity hangs under when none runs. */
    public synchronized ITracer getCurrentTracer() {
        ITracer top = stack.peek();
        return top != null ? top : parentTracer;
    }

    /** The tracer started last. */
    public ITracer getLastTracer() {
        return lastTracer;
    }

    /** Puts a new tracer under the current one. */
    public synchronized void tracerStarted(ITracer tracer) {
        tracer.setParentTracer(getCurrentTracer());
        if (rootTracer == null) {
            rootTracer = tracer;
            if (action != null) {
                action.activityStarted(this);
            }
        }
        lastTracer = tracer;
        stack.push(tracer);
    }

    /** Takes a finished tracer (and any unfinished ones above it) off the stack and tells the action. */
    public void tracerFinished(ITracer tracer) {
        boolean done;
        synchronized (this) {
            if (stack.contains(tracer)) {
                while (!stack.isEmpty() && stack.pop() != tracer) {
                    // an inner tracer that was never finished
                }
            }
            done = stack.isEmpty();
        }
        if (action != null) {
            action.tracerFinished(this, tracer, done);
        }
    }

    public synchronized boolean isFinished() {
        return rootTracer != null && stack.isEmpty();
    }
}
