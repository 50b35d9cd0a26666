/*
 * Hands the trace token from a plain command over to the ClusterCommand that the cluster writer
 * builds from it. The conversion runs first through Inspecter.callOriginal(). If the input held a
 * token, that token is then expired and cleared, and getAsyncToken gives the ClusterCommand a
 * token from the current action. After this step only the ClusterCommand can report. Errors are
 * logged at debug level and the converted command is returned as is.
 */
package io.lettuce.core.cluster;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Action;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import io.lettuce.core.protocol.AsyncCommand;
import io.lettuce.core.protocol.CommandType;
import io.lettuce.core.protocol.CommandWrapper;
import io.lettuce.core.protocol.RedisCommand;

@Inspect
class ClusterDistributionChannelWriter {

    /**
     * To all the commands of asynchronous related Token
     *
     * @param command RedisCommand
     * @return ClusterCommand
     * @see io.lettuce.core.RedisChannelHandler
     * @see CommandWrapper
     * @see AsyncCommand
     */
    private <K, V, T> ClusterCommand<K, V, T> getCommandToSend(RedisCommand<K, V, T> command) {
        // RedisCommand 到 ClusterCommand 命令转换点
        ClusterCommand<K, V, T> clusterCommand = (ClusterCommand<K, V, T>) Inspecter.callOriginal();
        try {
            Action action = AgentProxy.getAgent().getAction();
            // Inputs that are already ClusterCommand, or that are CLIENT or CLUSTER commands, keep
            // whatever token they have.
            if (action != null && !command.getType().equals(CommandType.CLIENT) &&
                    !command.getType().equals(CommandType.CLUSTER) && !(command instanceof ClusterCommand)) {

                if (command instanceof AsyncCommand) {
                    AsyncCommand asyncCommand = (AsyncCommand) command;
                    if (asyncCommand.asyncToken != null) {
                        // The input's token is expired rather than just dropped. With its field
                        // now null, the input's completion finds no token and reports nothing.
                        asyncCommand.asyncToken.expire();
                        asyncCommand.asyncToken = null;
                        // This runs only when the input held a token, so a command that was
                        // untraced before conversion stays untraced afterwards.
                        getAsyncToken(clusterCommand, action);
                    }
                } else if (command instanceof CommandWrapper) {
                    CommandWrapper commandWrapper = (CommandWrapper) command;
                    if (commandWrapper.asyncToken != null) {
                        commandWrapper.asyncToken.expire();
                        commandWrapper.asyncToken = null;
                        getAsyncToken(clusterCommand, action);
                    }
                }
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Lettuce: ClusterDistributionChannelWriter.getCommandToSend exception: {}", e.getMessage());
        }

        return clusterCommand;
    }

    /**
     * 获得RedisCommand的Token
     *
     * @param commandToSend CommandWrapper
     * @param action        Action
     */
    private void getAsyncToken(CommandWrapper commandToSend, Action action) {
        // An existing token on the ClusterCommand is kept, so the action is not asked for a second
        // one.
        if (commandToSend.asyncToken == null) {
            commandToSend.asyncToken = action.getToken();
        }
    }
}
