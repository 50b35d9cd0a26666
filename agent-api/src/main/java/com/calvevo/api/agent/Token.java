package com.calvevo.api.agent;

/** Carries an action to another thread: {@link #link()} there joins the work to the action. */
public interface Token {
    boolean link();

    boolean expire();

    boolean linkAndExpire();

    boolean isActive();

    /** The action this token carries. */
    Action getAction();
}
