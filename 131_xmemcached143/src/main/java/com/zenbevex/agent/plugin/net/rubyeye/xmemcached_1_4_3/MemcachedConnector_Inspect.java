/*
 * Runs the memcached connector's real send unchanged, then reports the command as an external
 * datastore call on the current traced method. Send failures are reported and rethrown, while
 * failures during reporting are only logged at debug level.
 */
package com.zenbevex.agent.plugin.net.rubyeye.xmemcached_1_4_3;

import com.google.code.yanf4j.core.Session;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.NoSQLParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.net.InetSocketAddress;

import net.rubyeye.xmemcached.command.Command;

@Inspect(originalName = "net.rubyeye.xmemcached.impl.MemcachedConnector")
public class MemcachedConnector_Inspect {

    @Trace
    public Session send(Command msg) throws Exception {
        Session session;
        try {
            // The real send runs first, and its returned session supplies the server host and port
            // for the report.
            session = (Session) Inspecter.callOriginal();
        } catch (Exception memcacheException) {
            CalveVo.noticeError(memcacheException);
            // Rethrown after reporting so callers see the same failure they would without
            // instrumentation.
            throw memcacheException;
        }
        try {
            InetSocketAddress socketAddress = session.getRemoteSocketAddress();
            if (null != msg) {
                // The operation is the command type's enum name, and no collection is set.
                NoSQLParameters parameters = NoSQLParameters.product(DatastoreVendor.Memcached.name()).noCollection().operation(msg.getCommandType().name()).instance(socketAddress.getHostName(), socketAddress.getPort()).build();
                String key = msg.getKey();
                TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
                if (null != key) {
                    // keys longer than 128 characters are truncated
                    if (key.length() > 128) {
                        // Example: a 200-character key is recorded as its first 128 characters.
                        tracedMethod.addParameters("key", key.substring(0, 128));
                    } else {
                        tracedMethod.addParameters("key", key);
                    }
                }
                tracedMethod.reportAsExternal(parameters);
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any reporting failure from reaching the caller, and the
            // session is still returned.
            AgentProxy.getAgent().getLogger().debug(e, "MemcachedConnector send(Command) method exception");
        }
        return session;
    }

}
