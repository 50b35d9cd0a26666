/*
 * Wraps both `sendCommand` overloads of a Redis client connection so each command runs as a traced
 * leaf call. Runtime exceptions from the command are reported and rethrown. Whether the command
 * succeeds or fails, the call is then reported as an external Redis datastore operation, using the
 * command name, host and port.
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

@Inspect(type= MatchType.BaseClass)
public abstract class Connection {

    private void instrument(TracedMethod method, String cmd, String serverUsed, int serverPortUsed) {
        try {
            // The command name is lowercased before reporting, so `GET` is recorded as `get`.
            AgentProxy.getAgent().getTracedMethod().reportAsExternal(ExternalParametersFactory.createForNoSQL(DatastoreVendor.Redis.name(), null,
                    cmd.toLowerCase(), serverUsed, serverPortUsed));
        }catch (Exception e){
            // Reporting errors are only logged at debug level, so they do not propagate into the
            // Redis call.
            CalveVo.getAgent().getLogger().debug("redis add traceMethod error: {}", e.getMessage());
        }
    }


    @Trace(leaf = true)
    protected Connection sendCommand(final Protocol.Command cmd, final byte[]... args) {

        try {

            // Runs the wrapped `sendCommand` and returns its connection unchanged.
            return (Connection) Inspecter.callOriginal();
        }catch(RuntimeException jedisConnectionException){
            AgentProxy.privateApi.reportException(jedisConnectionException);
            // Rethrown after reporting so callers see the same exception.
            throw jedisConnectionException;

        }finally{
            // Sits in `finally`, so the datastore call is recorded on failure as well as success.
            instrument(CalveVo.getAgent().getTracedMethod(), cmd.name(), getHost(), getPort());

        }
    }


    @Trace(leaf = true)
    protected Connection sendCommand(final Protocol.Command cmd) {
        try {

            return (Connection) Inspecter.callOriginal();
        }catch(RuntimeException jedisConnectionException){
            AgentProxy.privateApi.reportException(jedisConnectionException);
            throw jedisConnectionException;
        }finally{
            instrument(CalveVo.getAgent().getTracedMethod(), cmd.name(), getHost(), getPort());

        }

    }

    /**
     * Host and port come from the concrete connection and feed the external-call report.
     */
    public abstract String getHost();

    public abstract int getPort();
}
