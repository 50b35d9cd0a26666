/*
 * Intercepts socket lookup in the memcached pool so the chosen server's host string is saved in
 * MemcachedUtil.SOCK_HOST for the current thread, where reportDatastoreMetrics later reads it.
 */
package com.schooner.MemCached;

import com.zenbevex.agent.plugin.com.whalin.memcached_3_0_0.MemcachedUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect(originalName = "com.schooner.MemCached.SchoonerSockIOPool")
public class SchoonerSockIOPool {

    public final com.schooner.MemCached.SchoonerSockIO getSock(String key, Integer hashCode){
        com.schooner.MemCached.SchoonerSockIO returnValue = (com.schooner.MemCached.SchoonerSockIO) Inspecter.callOriginal();
        try {
            if (returnValue != null) {
                MemcachedUtil.SOCK_HOST.set(returnValue.getHost());
            }
        } catch (Exception e) {
            // A failure here is only logged at debug level, and the socket is still returned so
            // the cache call goes ahead.
            AgentProxy.getAgent().getLogger().debug("Unable to capture host/port for memcached operation", e.getMessage());
        }
        return returnValue;
    }
}
