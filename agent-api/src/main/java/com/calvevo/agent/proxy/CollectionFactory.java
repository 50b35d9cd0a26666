package com.calvevo.agent.proxy;

import java.util.Map;

/** The agent's collection factory, set by the agent at start. */
public interface CollectionFactory {
    /** A concurrent map whose keys are held weakly and compared by identity. */
    <K, V> Map<K, V> createConcurrentWeakKeyedMap();
}
