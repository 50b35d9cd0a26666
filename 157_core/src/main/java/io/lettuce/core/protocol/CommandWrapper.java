/*
 * Gives CommandWrapper and its subclasses the same token, host, port and db fields and the same
 * completion reporting as AsyncCommand. ClusterCommand is one of those subclasses, since the
 * cluster writer passes it as a CommandWrapper. complete, cancel and completeExceptionally each
 * call linkTokenAndSetRedisOperation before deferring to Inspecter.callOriginal(). Because the
 * token is cleared on first use, at most one report is made per token.
 */
package io.lettuce.core.protocol;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.datastore.DatastoreVendor;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.TracedMethod;
import com.calvevo.api.agent.datastore.NoSQLParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

@Inspect(type = MatchType.BaseClass)
public class CommandWrapper<K, V, T> {

    @NewField
    public Token asyncToken;

    @NewField
    public String host;

    @NewField
    public int port;

    @NewField
    public int db;

    /**
     * The report runs before the wrapped completion, while asyncToken is still set.
     */
    @Trace(async = true)
    public void complete() {
        linkTokenAndSetRedisOperation();
        Inspecter.callOriginal();
    }

    @Trace(async = true)
    public void cancel() {
        linkTokenAndSetRedisOperation();
        Inspecter.callOriginal();
    }

    @Trace(async = true)
    public boolean completeExceptionally(Throwable throwable) {
        linkTokenAndSetRedisOperation();
        return (boolean) Inspecter.callOriginal();
    }

    /**
     * The operation name in the report comes from this value.
     */
    public ProtocolKeyword getType() {
        return (ProtocolKeyword) Inspecter.callOriginal();
    }

    public RedisCommand<K, V, T> getDelegate() {
        return (RedisCommand<K, V, T>) Inspecter.callOriginal();
    }

    private void linkTokenAndSetRedisOperation() {
        try {
            // A null token means nothing is reported here. This covers a wrapper the cluster
            // writer has already stripped and a repeat completion call.
            if (null != asyncToken) {
                if (asyncToken.linkAndExpire()) {
                    TracedMethod tracedMethod = CalveVo.getAgent().getTracedMethod();
                    if (tracedMethod != null) {
                        // For example, a HGET wrapper on db 2 reports operation "hget" with
                        // collection and database "2".
                        tracedMethod.reportAsExternal(
                                NoSQLParameters.product(DatastoreVendor.Redis.name())
                                        .collection(String.valueOf(db))
                                        .operation(getType().name().toLowerCase())
                                        .instance(host, port)
                                        .databaseName(String.valueOf(db)).build());
                    }
                }
                // The token is cleared even when linkAndExpire returns false, so no later call
                // reuses it.
                asyncToken = null;
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Lettuce: CommandWrapper exception: {}", e.getMessage());
        }
    }

}
