/*
 * Passes the memcached host of the current operation from socket lookup to datastore metrics
 * through a thread-local, and shortens keys for trace reports. beforeOperation clears the value,
 * the instrumented getSock fills it, and reportDatastoreMetrics reads it and then clears it.
 */
package com.zenbevex.agent.plugin.com.whalin.memcached_3_0_0;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.datastore.ExternalParameters;
import com.calvevo.api.agent.datastore.NoSQLParameters;

public class MemcachedUtil {
	
    // "host:port" of the socket picked for the current operation on this thread
    public static final ThreadLocal<String> SOCK_HOST = new ThreadLocal<String>();

    public static void beforeOperation() {
    	SOCK_HOST.set(null);
    }

    public static final void reportDatastoreMetrics(String op) {
    	String host = null;
    	Integer port = null;
        try {
        	String sockHost = SOCK_HOST.get();
            if (null != sockHost && sockHost.contains(":")) {
            	String[] ip = sockHost.split(":");
            	host = ip[0];
            	port = Integer.parseInt(ip[1]);
            }
        	// Host and port stay null when nothing was captured or the value has no colon.
        	ExternalParameters params = NoSQLParameters.product(DatastoreVendor.Memcached.name()).noCollection().operation(op).instance(host, port).build();           
            CalveVo.getAgent().getTracedMethod().reportAsExternal(params);
        } catch (final Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "report nosql metric error: {}", t.getMessage());
        } finally {
        	// Clearing keeps a later operation on this thread from reusing a stale host.
        	SOCK_HOST.set(null);
        }
    }

    public static String getTraceReportKeyResult(String key) {
    	// Only keys longer than 128 characters are cut to their first 128; null and empty keys
    	// come back as given.
    	if (key != null && key.length() > 0 && key.length() > 128)
    		return key.substring(0, 128);
    	return key;
    }
    
    public static String getTraceReportKeyResult(String[] keys) {
    	StringBuilder resultKey = new StringBuilder();
    	int ignoreLength = 0;
    	for (String key : keys) {
    		// A key that would push the result past 128 characters is skipped and counted, but
    		// later shorter keys can still fit. For example, ["a", "b", <long>] gives "a,b(1 keys
    		// ignored)".
    		if ((resultKey.length() + key.length()) <= 128) {
    			resultKey.append(key).append(",");
    		} else {
    			ignoreLength++;
    		}
    	}
    	if (resultKey.length() > 0)
    		resultKey.deleteCharAt(resultKey.length() - 1);
    	if (ignoreLength > 0) {
    		resultKey.append("(").append(ignoreLength).append(" keys ignored)");
    	}
    	return resultKey.toString();
    }
}
