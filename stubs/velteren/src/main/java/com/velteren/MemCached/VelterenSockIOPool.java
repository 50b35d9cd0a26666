// Stand-in for com.velteren.MemCached.VelterenSockIOPool (a renamed com.schooner SchoonerSockIOPool), not the library.
// It hands each call on to a com.schooner.MemCached.SchoonerSockIOPool of Memcached-Java-Client 3.0.2.
package com.velteren.MemCached;

import com.schooner.MemCached.SchoonerSockIO;
import com.schooner.MemCached.SchoonerSockIOPool;

public class VelterenSockIOPool {

    private final SchoonerSockIOPool pool;

    public VelterenSockIOPool(SchoonerSockIOPool pool) {
        this.pool = pool;
    }

    public final VelterenSockIO getSock(String key, Integer hashCode) {
        SchoonerSockIO sock = pool.getSock(key, hashCode);
        return sock == null ? null : new VelterenSockIO(sock);
    }
}
