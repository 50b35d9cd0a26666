package com.calvevo.agent.collect.action;

/** A way of naming an action, applied when the action finishes. */
public interface ActionNaming {
    void onFinish();

    boolean shouldNameByUri();
}
