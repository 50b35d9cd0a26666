/*
 * Wraps a tracer for separate work, linking it to the parent tracer that created it and recording
 * the parent's exclusive duration at construction. Completion happens once: whichever of finish or
 * ignoreIfUnfinished runs first reports this activity through the parent's action activity, and
 * later calls do nothing.
 */
package com.calvevo.agent.tracers;

import com.calvevo.agent.proxy.TracedMethod;

import java.util.concurrent.atomic.AtomicBoolean;

public class TracedActivity implements com.calvevo.agent.proxy.TracedActivity {
    private final ITracer underlyingTracer;
    private final ITracer parent;
    private final long parentInitialExclusiveDuration;
    /**
     * getAndSet checks and marks in one atomic step, so concurrent callers cannot both report.
     */
    private final AtomicBoolean isFinished = new AtomicBoolean(false);

    public TracedActivity(final ITracer parent, final ITracer underlyingTracer) {
        this.parent = parent;
        // Read once here, so later changes to the parent's exclusive duration are not reflected.
        this.parentInitialExclusiveDuration = parent.getExclusiveDuration();
        this.underlyingTracer = underlyingTracer;
    }

    public TracedMethod getTracedMethod() {
        return underlyingTracer;
    }

    public void setAsyncThreadName(String threadName) {
        underlyingTracer.getActionActivity().a(threadName);
    }

    public ITracer getParent() {
        return parent;
    }

    public ITracer getTracer() {
        return underlyingTracer;
    }

    public long getParentInitialExclusiveDuration() {
        return parentInitialExclusiveDuration;
    }

    public void ignoreIfUnfinished() {
        if (!isFinished.getAndSet(true)) {
            parent.getActionActivity().A().a(this);
        }
    }

    public void finish() {
        // Same as finishing with a null throwable.
        finish(null);
    }

    public void finish(Throwable throwable) {
        if (!isFinished.getAndSet(true)) {
            parent.getActionActivity().A().a(this, throwable);
        }
    }
}
