/*
 * Carries a memcached server address per thread from socket lookup to metric reporting:
 * beforeOperation clears SOCK_HOST, getSock fills it, and reportDatastoreMetrics parses it,
 * reports the operation as an external NoSQL call, then clears it.
 */
package com.zenbevex.agent.plugin.com.whalin.memcached_3_0_0;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.datastore.ExternalParameters;
import com.calvevo.api.agent.datastore.NoSQLParameters;

public class MemcachedUtil {

    /**
     * Null means no socket host was recorded for the current operation on this thread.
     */
    public static final ThreadLocal<String> SOCK_HOST = new ThreadLocal<String>();

    @SuppressWarnings("unused")
    public static void beforeOperation() {
        SOCK_HOST.set(null);
    }

    @SuppressWarnings("unused")
    public static final void reportDatastoreMetrics(String op) {
        String host = null;
        Integer port = null;
        try {
            String s = SOCK_HOST.get();
            // Ensure we can sanely split the sock_host to get host/port
            if (s != null && s.contains(":")) {
                String[] ip = s.split(":");
                host = ip[0];
                port = Integer.parseInt(ip[1]);
            }
            // collection: cache
            ExternalParameters params = NoSQLParameters.product(DatastoreVendor.Memcached.name()).collection("cache").operation(op).instance(host, port).build();
            CalveVo.getAgent().getTracedMethod().reportAsExternal(params);
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "report nosql metric error: {}", t.getMessage());
        } finally {
            // Clearing in finally stops a stale host from reaching the next operation on this
            // thread.
            SOCK_HOST.set(null);
        }
    }

}
