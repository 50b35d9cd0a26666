// Stand-in for com.velteren.MemCached.MemcachedItem (a renamed com.schooner MemcachedItem), not the library.
package com.velteren.MemCached;

public final class MemcachedItem {

    public long casUnique;

    public Object value;

    public long getCasUnique() {
        return casUnique;
    }

    public Object getValue() {
        return value;
    }
}
