/*
 * Adds a trace token and the target host, port and db to AsyncCommand. It reports the command as a
 * Redis external call when it finishes. Each completion path (complete, both cancel forms and
 * completeExceptionally) first runs linkTokenAndSetRedisOperation and then defers to
 * Inspecter.callOriginal(). The token is set at dispatch and host, port and db are set by
 * DefaultEndpoint.write, so the report holds whatever those steps stored before completion.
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
import com.calvevo.api.agent.inspect.NewField;

import java.util.concurrent.CompletableFuture;

@Inspect
public class AsyncCommand<K, V, T> extends CompletableFuture<T> {

    /**
     * Null means nothing is reported. It is set by RedisChannelHandler.dispatch and may be expired
     * and cleared by the cluster writer.
     */
    @NewField
    public Token asyncToken;

    @NewField
    public String host;

    @NewField
    public int port;

    /**
     * The connection's last SELECT index, copied in DefaultEndpoint.write; it is 0 if none was
     * seen.
     */
    @NewField
    public int db;

    @Trace(async = true)
    public void complete() {
        // 记录 redis 数据库,host,port,op
        linkTokenAndSetRedisOperation();
        Inspecter.callOriginal();
    }

    @Trace(async = true)
    public void cancel() {
        // 记录 redis 数据库,host,port,op
        linkTokenAndSetRedisOperation();
        Inspecter.callOriginal();
    }

    @Override
    @Trace(async = true)
    public boolean cancel(boolean mayInterruptIfRunning) {
        // 记录 redis 数据库,host,port,op
        linkTokenAndSetRedisOperation();
        return (boolean) Inspecter.callOriginal();
    }

    @Override
    @Trace(async = true)
    public boolean completeExceptionally(Throwable throwable) {
        // 记录 redis 数据库,host,port,op
        linkTokenAndSetRedisOperation();
        return (boolean) Inspecter.callOriginal();
    }

    public ProtocolKeyword getType() {
        return (ProtocolKeyword) Inspecter.callOriginal();
    }

    private void linkTokenAndSetRedisOperation() {
        try {
            if (null != asyncToken) {
                // The report is made only when linkAndExpire returns true and a traced method is
                // active; in every case the token is cleared afterwards.
                if (asyncToken.linkAndExpire()) {
                    TracedMethod tracedMethod = CalveVo.getAgent().getTracedMethod();
                    if (tracedMethod != null) {
                        // The db value fills both collection and databaseName, and the operation
                        // is the command type in lower case, for example GET gives "get".
                        tracedMethod.reportAsExternal(
                                NoSQLParameters.product(DatastoreVendor.Redis.name())
                                        .collection(String.valueOf(db))
                                        .operation(getType().name().toLowerCase())
                                        .instance(host, port)
                                        .databaseName(String.valueOf(db)).build());
                    }
                }
                // The token is cleared whatever linkAndExpire returned, so a later completion
                // call, such as cancel after complete, reports nothing more.
                asyncToken = null;
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Lettuce: AsyncCommand exception: {}", e.getMessage());
        }
    }

}
