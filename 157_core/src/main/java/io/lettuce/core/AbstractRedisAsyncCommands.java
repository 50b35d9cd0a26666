/*
 * Marks the asynchronous command dispatch with @Trace and matches subclasses of this class. The
 * command returned is whatever Inspecter.callOriginal() yields, cast to AsyncCommand.
 */
package io.lettuce.core;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.lettuce.core.protocol.AsyncCommand;
import io.lettuce.core.protocol.RedisCommand;

/**
 * 异步接口
 *
 */
@Inspect(type = MatchType.BaseClass)
public abstract class AbstractRedisAsyncCommands<K, V> {

    /**
     * 给所有command的complete()方法增加跨线程追踪
     *
     * @param cmd RedisCommand
     * @return AsyncCommand
     * @see RedisChannelHandler
     * @see io.lettuce.core.protocol.CommandWrapper
     * @see AsyncCommand
     */
    @Trace
    public <T> AsyncCommand<K, V, T> dispatch(RedisCommand<K, V, T> cmd) {
        // The result must be an AsyncCommand at runtime; any other RedisCommand type would fail
        // this cast with ClassCastException.
        return (AsyncCommand<K, V, T>) Inspecter.callOriginal();
    }

}
