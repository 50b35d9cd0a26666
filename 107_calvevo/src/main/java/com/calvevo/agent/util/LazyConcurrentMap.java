/*
 * Defers building the backing map until the first put, the first non-empty putAll, or the first
 * request for a view. Reads, removals, clear and size answer as for an empty map while nothing has
 * been created. keySet, values and entrySet create the map because they must return views of it.
 * The no-arg constructor asks MapMaker for initial capacity 5 and concurrency level 1.
 */
package com.calvevo.agent.util;

import com.calvevo.agent.libs.com.google.common.collect.MapMaker;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Map whose backing map is only created by the given {@link MapMaker} on first write.
 */
public class LazyConcurrentMap<K, V> implements Map<K, V> {
    /**
     * Null means nothing has been created yet. Every read-side method checks this field before
     * calling getOrCreateMap, so lookups never allocate.
     */
    private Map<K, V> map;
    private final MapMaker mapMaker;

    public LazyConcurrentMap() {
        this(5);
    }

    public LazyConcurrentMap(int initialCapacity) {
        this(new MapMaker().initialCapacity(initialCapacity).concurrencyLevel(1));
    }

    public LazyConcurrentMap(MapMaker mapMaker) {
        this.mapMaker = mapMaker;
    }


    private Map<K, V> getOrCreateMap() {
        if (map == null) {
            map = mapMaker.makeMap();
        }
        return map;
    }

    @Override
    public V put(K key, V value) {
        return getOrCreateMap().put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> params) {
        // A null or empty argument leaves the backing map uncreated, so an empty putAll costs
        // nothing.
        if (params != null && !params.isEmpty()) {
            getOrCreateMap().putAll(params);
        }
    }

    @Override
    public V remove(Object key) {
        // Removing from a map that was never created cannot find anything, so null is returned
        // without creating one.
        if (map == null) {
            return null;
        }
        return getOrCreateMap().remove(key);
    }

    @Override
    public V get(Object key) {
        if (map == null) {
            return null;
        }
        return getOrCreateMap().get(key);
    }

    @Override
    public void clear() {
        if (map == null) {
            return;
        }
        map.clear();
    }

    @Override
    public int size() {
        if (map == null) {
            return 0;
        }
        return getOrCreateMap().size();
    }


    @Override
    public boolean isEmpty() {
        if (map == null) {
            return true;
        }
        return getOrCreateMap().isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        if (map == null) {
            return false;
        }
        return getOrCreateMap().containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        if (map == null) {
            return false;
        }
        return getOrCreateMap().containsValue(value);
    }

    @Override
    public Set<K> keySet() {
        // Creates the map even if it stays empty, because a later put must show up through the
        // returned view.
        return getOrCreateMap().keySet();
    }

    @Override
    public Collection<V> values() {
        return getOrCreateMap().values();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return getOrCreateMap().entrySet();
    }

    @Override
    public String toString() {
        if (map != null) {
            return map.toString();
        }

        // Before the map exists this falls back to Object's class-and-hash string, not the "{}" an
        // empty map would print.
        return super.toString();
    }
}
