/*
 * Stamps each command written to the endpoint with the remote host, port and selected db.
 * AsyncCommand and CommandWrapper later put these values into their Redis report. Host and port
 * come from the Netty channel's remote address. The db comes from calveVoRedisDb on the owning
 * StatefulRedisConnectionImpl. Failures are logged at debug level and the write goes on.
 */
package io.lettuce.core.protocol;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import io.lettuce.core.StatefulRedisConnectionImpl;
import io.netty.channel.Channel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetAddress;
import java.net.InetSocketAddress;

@Inspect
public class DefaultEndpoint {
    protected volatile Channel channel;
    private ConnectionFacade connectionFacade;

    public <K, V, T> RedisCommand<K, V, T> write(RedisCommand<K, V, T> command) {
        try {
            // These defaults are reported when the address cannot be read: host "NULL", port 0 and
            // db 0.
            String host = "NULL";
            int port = 0;
            int db = 0;
            // 设置host,port
            if (channel instanceof NioSocketChannel) {
                NioSocketChannel nioSocketChannel = (NioSocketChannel) channel;
                InetSocketAddress inetSocketAddress = nioSocketChannel.remoteAddress();
                // A channel that is not connected can give a null remote address; in that case the
                // defaults stay.
                if (inetSocketAddress != null) {
                    port = inetSocketAddress.getPort();
                    InetAddress inetAddress = inetSocketAddress.getAddress();
                    if (inetAddress != null) {
                        host = inetAddress.getHostAddress();
                    }
                }
            }

            // 设置db
            if (connectionFacade instanceof StatefulRedisConnectionImpl) {
                StatefulRedisConnectionImpl statefulRedisConnection = (StatefulRedisConnectionImpl) connectionFacade;
                db = statefulRedisConnection.calveVoRedisDb;
            }

            // Values are overwritten on every write, so a command written again carries the
            // current address and db.
            if (command instanceof AsyncCommand) {
                AsyncCommand asyncCommand = (AsyncCommand) command;
                asyncCommand.host = host;
                asyncCommand.port = port;
                asyncCommand.db = db;
            } else if (command instanceof CommandWrapper) {
                CommandWrapper commandWrapper = (CommandWrapper) command;
                commandWrapper.host = host;
                commandWrapper.port = port;
                commandWrapper.db = db;
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Lettuce: DefaultEndpoint.writeToChannelAndFlush exception: {}", e.getMessage());
        }
        // Reached even after a failure above, so stamping problems never stop the command from
        // being written.
        return (RedisCommand<K, V, T>) Inspecter.callOriginal();
    }

}
