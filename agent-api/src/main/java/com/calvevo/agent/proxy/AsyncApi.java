package com.calvevo.agent.proxy;

/** Follows an action across the suspend and resume of an asynchronous request. */
public interface AsyncApi {
    void suspendAsync(Object asyncContext);

    Action resumeAsync(Object asyncContext);

    void completeAsync(Object asyncContext);

    void errorAsync(Object asyncContext, Throwable throwable);

    void finishRootTracer();
}
