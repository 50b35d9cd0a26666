package com.calvevo.agent.collection;

import com.calvevo.agent.libs.com.google.common.cache.CacheBuilder;
import com.calvevo.agent.proxy.CollectionFactory;

import java.util.Map;

/**
 * The agent's collection factory for the bridge.
 */
public class CollectionFactoryImpl implements CollectionFactory {
    @Override
    public <K, V> Map<K, V> createConcurrentWeakKeyedMap() {
        return CacheBuilder.newBuilder().weakKeys().<K, V>build().asMap();
    }
}
