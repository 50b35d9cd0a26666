/*
 * Carries the server of the current memcached call from the socket pool wrapper to the metrics
 * report through a per-thread "host:port" string; beforeOperation clears it, getSock sets it, and
 * reportDatastoreMetrics reads and clears it.
 */
package com.zenbevex.agent.plugin.com.whalin.memcached_3_0_0;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;
import com.calvevo.agent.proxy.external.ExternalParameters;
import com.calvevo.agent.proxy.external.ExternalParametersFactory;

public class MemcachedUtil {

    // "host:port" of the socket chosen for the current thread's operation
    public static final ThreadLocal<String> SOCK_HOST = new ThreadLocal<String>(){
    };

    public static void beforeOperation(){
        SOCK_HOST.set(null);
    }

    public static final void reportDatastoreMetrics(String op) {
        String host = null;
        Integer port = null;
        try {
            String sockHost = SOCK_HOST.get();
            // For "h:11211" this gives host "h" and port 11211; if parsing the port throws, host
            // stays set, port stays null and the failure is only logged.
            if (sockHost != null && sockHost.contains(":")) {
                String[] ip = sockHost.split(":");
                host = ip[0];
                port = Integer.parseInt(ip[1]);
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "Unable to capture host/port for memcached operation");
        } finally {
            // Clearing in finally empties the slot even when parsing fails, before the report is
            // built.
            SOCK_HOST.set(null);
        }
        ExternalParameters params = ExternalParametersFactory.createForNoSQL(DatastoreVendor.Memcached.name(), "cache", op, host, port);
        AgentProxy.getAgent().getTracedMethod().reportAsExternal(params);
    }
}
