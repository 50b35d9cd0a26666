/*
 * Gives each command sent through the channel handler a token from the current trace action. The
 * command's completion handler can then link back to that trace, even on another thread. Only
 * AsyncCommand and CommandWrapper have the added asyncToken field, so other command types pass
 * through untouched. CLIENT and CLUSTER commands never get a token. Any failure is logged at debug
 * level and the dispatch still proceeds.
 */
package io.lettuce.core;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Action;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import io.lettuce.core.protocol.AsyncCommand;
import io.lettuce.core.protocol.CommandType;
import io.lettuce.core.protocol.CommandWrapper;
import io.lettuce.core.protocol.RedisCommand;

@Inspect
public abstract class RedisChannelHandler<K, V> {

    /**
     * To all the commands of asynchronous related Token
     *
     * @param command RedisCommand
     * @return RedisCommand
     * @see CommandWrapper
     * @see AsyncCommand
     */
    protected <T> RedisCommand<K, V, T> dispatch(RedisCommand<K, V, T> command) {
        try {
            // CLIENT and CLUSTER commands are excluded, so they never hold a token and are never
            // reported.
            if (!command.getType().equals(CommandType.CLIENT) && !command.getType().equals(CommandType.CLUSTER)) {
                // With no current action there is no trace to link to, so the command stays
                // untokened.
                Action action = AgentProxy.getAgent().getAction();
                if (action != null) {
                    if (command instanceof AsyncCommand) {
                        AsyncCommand asyncCommand = (AsyncCommand) command;
                        // A token that is already set is kept, so dispatching the same command
                        // again does not take a second token from the action.
                        if (asyncCommand.asyncToken == null) {
                            asyncCommand.asyncToken = action.getToken();
                        }
                    } else if (command instanceof CommandWrapper) {
                        CommandWrapper commandWrapper = (CommandWrapper) command;
                        if (commandWrapper.asyncToken == null) {
                            commandWrapper.asyncToken = action.getToken();
                        }
                    }
                }
            }

        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Lettuce: RedisChannelHandler.dispatch exception: {}", e.getMessage());
        }
        // Reached after any exception above as well, so a tracing failure never stops the command
        // from being sent.
        return (RedisCommand<K, V, T>) Inspecter.callOriginal();
    }
}
