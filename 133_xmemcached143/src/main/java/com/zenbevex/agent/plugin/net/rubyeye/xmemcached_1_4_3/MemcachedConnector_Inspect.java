/*
 * Instruments the memcached connector's send so each command runs as a traced call. Errors from
 * the original send are recorded and rethrown. On success, the command type and the session's
 * remote host and port are reported as an external datastore call. Reporting failures are only
 * logged, so they never change the returned session.
 */
package com.zenbevex.agent.plugin.net.rubyeye.xmemcached_1_4_3;

import com.google.code.yanf4j.core.Session;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.ExternalParameters;
import com.calvevo.api.agent.datastore.NoSQLParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.net.InetSocketAddress;

import net.rubyeye.xmemcached.command.Command;

/**
 * the MemcachedConnector needs filter out exception and collect information for traced method
 */
@Inspect(originalName = "net.rubyeye.xmemcached.impl.MemcachedConnector")
public class MemcachedConnector_Inspect
{
    @Trace
    public Session send(Command msg) throws Exception
    {
        Session session;
        try
        {
            // Runs the instrumented class's own send; its session is what callers receive.
            session = Inspecter.callOriginal();
        }
        catch (Exception memcacheException)
        {
            CalveVo.noticeError(memcacheException);
            // Rethrown unchanged so callers still see the original failure after it is recorded.
            throw memcacheException;
        }

        try
        {
            InetSocketAddress socketAddress = session.getRemoteSocketAddress();

            // The collection is always the fixed "cache"; the operation is the command type's enum
            // name.
            ExternalParameters params = NoSQLParameters.product(DatastoreVendor.Memcached.name())
                .collection("cache").operation(msg.getCommandType().name()).instance(socketAddress.getHostName(), socketAddress.getPort()).build();

            CalveVo.getAgent().getTracedMethod().reportAsExternal(params);
        }

        catch (Throwable e)
        {
            // Any Throwable from reporting is logged at debug level and swallowed, so
            // instrumentation cannot alter send's result.
            AgentProxy.getAgent().getLogger().debug(e, "MemcachedConnector send(Command) method exception", new Object[0]);
        }
        return session;
    }
}
