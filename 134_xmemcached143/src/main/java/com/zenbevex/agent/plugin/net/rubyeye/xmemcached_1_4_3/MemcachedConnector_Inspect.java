/*
 * Runs the memcached connector's original send, records and rethrows its exceptions, then reports
 * the returned session's remote host and port as an external NoSQL cache call named by the command
 * type.
 */
package com.zenbevex.agent.plugin.net.rubyeye.xmemcached_1_4_3;

import com.google.code.yanf4j.core.Session;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;
import com.calvevo.agent.proxy.external.ExternalParameters;
import com.calvevo.agent.proxy.external.ExternalParametersFactory;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.net.InetSocketAddress;

import net.rubyeye.xmemcached.command.Command;

@Inspect(originalName = "net.rubyeye.xmemcached.impl.MemcachedConnector")
public class MemcachedConnector_Inspect {
	@Trace(leaf = true)
    public Session send(Command msg) throws Exception {
		Session session = null;
		try{
			session = (Session) Inspecter.callOriginal();
		}catch(Exception ce){
			// The error is recorded and then rethrown, so callers still see the original
			// exception.
			CalveVo.noticeError(ce);
			throw ce;
		}
        try
        {
        	// A null session or address throws here and is absorbed by the catch below.
        	InetSocketAddress socketAddress = session.getRemoteSocketAddress();
        	ExternalParameters params = ExternalParametersFactory.createForNoSQL(
        		        DatastoreVendor.Memcached.name(), "cache",msg.getCommandType().name(), socketAddress.getHostName(), socketAddress.getPort());
        	AgentProxy.getAgent().getTracedMethod().reportAsExternal(params);
        }
        catch (Throwable e)
        {
            // Reporting failures are only logged at debug level, so the session is still returned
            // unchanged.
            AgentProxy.getAgent().getLogger().debug(e, "MemcachedConnector send(Command) method exception", new Object[0]);
        }
        return session;
    }
}
