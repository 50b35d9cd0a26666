/*
 * An item that can be marked expired and asked for that state.
 */
package com.calvevo.agent.collect.action;

public abstract interface Expirable {
    public abstract boolean isExpired();

    public abstract void expire();
}
