// Stand-in for com.velteren.MemCached.VelterenSockIO (a renamed com.schooner SchoonerSockIO), not the library.
// It hands each call on to a com.schooner.MemCached.SchoonerSockIO of Memcached-Java-Client 3.0.2.
package com.velteren.MemCached;

import com.schooner.MemCached.SchoonerSockIO;

public class VelterenSockIO {

    private final SchoonerSockIO sock;

    public VelterenSockIO(SchoonerSockIO sock) {
        this.sock = sock;
    }

    public String getHost() {
        return sock.getHost();
    }

    public void close() {
        sock.close();
    }
}
