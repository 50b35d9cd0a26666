package com.calvevo.weave.a;

import com.calvevo.agent.libs.com.google.common.cache.CacheBuilder;

import java.util.concurrent.ConcurrentMap;

/** The bounded caches of a {@link ClassSource}: class bytes, class infos and whether a class exists. */
public class ClassCache {
    private static final int MAX_SIZE = 5000;

    final ConcurrentMap<String, byte[]> bytesCache = newMap();
    final ConcurrentMap<String, ClassInfo> classCache = newMap();
    final ConcurrentMap<String, Boolean> existCache = newMap();

    private static <V> ConcurrentMap<String, V> newMap() {
        return CacheBuilder.newBuilder().maximumSize(MAX_SIZE).<String, V>build().asMap();
    }
}
