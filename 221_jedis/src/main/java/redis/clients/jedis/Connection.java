/*
 * Wraps both sendCommand overloads so each Redis command runs as a leaf trace and is reported as
 * an external Redis call with the connection's host and port. Each wrapper returns
 * Inspecter.callOriginal's result, reports and rethrows any RuntimeException, and reports the call
 * in finally.
 */
package redis.clients.jedis;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;
import com.calvevo.agent.proxy.external.ExternalParametersFactory;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.TracedMethod;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.BaseClass)
public abstract class Connection {

    /**
     * Left abstract, so the concrete connection supplies the host and port recorded for each
     * command.
     */
    public abstract String getHost();

    public abstract int getPort();

    private void instrument(TracedMethod method,final byte[] cmd,String serverUsed,int serverPortUsed){
        	try {
                    // The raw command bytes are decoded as UTF-8 for the operation name, and the
                    // database argument is null.
                    AgentProxy.getAgent().getTracedMethod().reportAsExternal(ExternalParametersFactory.createForNoSQL(DatastoreVendor.Redis.name(), null, new String(cmd,"UTF-8"), serverUsed, serverPortUsed));
        	} catch (Exception e) {
            		// A reporting failure is logged at debug and swallowed, so it does not reach
            		// the Redis caller.
            		CalveVo.getAgent().getLogger().debug("redis add traceMethod error: {}",e.getMessage());
        	}
    }


    @Trace(leaf = true)
    protected Connection sendCommand(final ProtocolCommand cmd, final byte[]... args){
	        try {
	        	return (Connection)Inspecter.callOriginal();
	        } catch(RuntimeException jedisConnectionException) {
        	    	AgentProxy.privateApi.reportException(jedisConnectionException);
         	    	throw jedisConnectionException;
	        } finally {
	        	// Reports on success and failure alike, naming only the command and never its
	        	// args.
	        	instrument(CalveVo.getAgent().getTracedMethod(), cmd.getRaw(), this.getHost(), this.getPort());
	        }
    }

    @Trace(leaf = true)
    protected Connection sendCommand(final ProtocolCommand cmd){
        try{
            return (Connection)Inspecter.callOriginal();
        } catch(RuntimeException jedisConnectionException){
            AgentProxy.privateApi.reportException(jedisConnectionException);
            throw jedisConnectionException;
        }
        finally{
        	instrument(CalveVo.getAgent().getTracedMethod(), cmd.getRaw(), this.getHost(), this.getPort());
        }	
    }
}
