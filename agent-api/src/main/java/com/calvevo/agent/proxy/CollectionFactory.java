package com.calvevo.agent.proxy;

/** The agent's collection factory, set by the agent at start. */
public interface CollectionFactory {
}
