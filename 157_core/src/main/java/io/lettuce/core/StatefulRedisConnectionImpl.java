/*
 * Records the database index chosen by the most recent SELECT on this connection in the added
 * field calveVoRedisDb. DefaultEndpoint.write reads that field to stamp each command's db. Errors
 * are logged at debug level and never block dispatch.
 */
package io.lettuce.core;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.NewField;

import io.lettuce.core.protocol.CommandArgsAccessor;
import io.lettuce.core.protocol.CommandType;
import io.lettuce.core.protocol.RedisCommand;

@Inspect
public class StatefulRedisConnectionImpl<K, V> {

    /**
     * redis.db
     */
    @NewField
    public int calveVoRedisDb ;

    public <T> RedisCommand<K, V, T> dispatch(RedisCommand<K, V, T> command) {
        try {
            // Matched by name() so any ProtocolKeyword named SELECT counts; for example, SELECT 3
            // sets calveVoRedisDb to 3.
            if (command != null && command.getType().name().equals(CommandType.SELECT.name())) {
                Long dbLong = CommandArgsAccessor.getFirstInteger(command.getArgs());
                // A SELECT without an integer first argument leaves the previous index unchanged.
                if (dbLong != null) {
                    calveVoRedisDb = dbLong.intValue();
                }
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Lettuce StatefulRedisConnectionImpl dispatch() ERROR : {}", e.getMessage());
        }
        return (RedisCommand<K, V, T>) Inspecter.callOriginal();
    }
}
