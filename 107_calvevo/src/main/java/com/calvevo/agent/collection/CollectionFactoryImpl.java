package com.calvevo.agent.collection;

import com.calvevo.agent.proxy.CollectionFactory;

/**
 * The agent's collection factory for the bridge; the bridge's interface declares no call yet.
 */
public class CollectionFactoryImpl implements CollectionFactory {
}
