/*
 * Operations an action uses to start tracers and end them. A tracer can be started from a factory,
 * by tracer name, or as a dispatch or child tracer with a metric name and flags, and endTracer
 * reports a boolean result. The interface also clears, flushes, pauses and resumes tracing and
 * returns the current tracer.
 */
package com.calvevo.agent.collect.action;

import com.calvevo.agent.tracers.ClassMethodSignature;
import com.calvevo.agent.tracers.ITracer;
import com.calvevo.agent.tracers.TracerFactory;

public abstract interface TracerDispatcher {
    public abstract ITracer startTracer(Action action, TracerFactory factory, ClassMethodSignature signature, Object target, Object[] args);

    public abstract ITracer startTracerNamed(Action action, String tracerName, ClassMethodSignature signature, Object target, Object[] args);

    public abstract ITracer startDispatch(Action action, Object target, ClassMethodSignature signature, String metricName, int flags);

    public abstract ITracer startChild(Action action, Object target, ClassMethodSignature signature, String metricName, int flags);

    public abstract boolean endTracer(Action action, ITracer tracer);

    public abstract void clearAll();

    public abstract void flush();

    public abstract void pause();

    public abstract void resume();

    public abstract ITracer currentTracer();
}
