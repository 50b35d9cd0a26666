/*
 * Adds a cache field to TcpClient, matched as a base class. HttpClientFinalizer's constructor
 * creates it lazily and then shares that one object.
 */
package reactor.netty.tcp;

import com.zenbevex.agent.plugin.reactor08.EnhanceObjectCache;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

@Inspect(type = MatchType.BaseClass, originalName = "reactor.netty.tcp.TcpClient")
public abstract class TcpClient {
    // add fields
    @NewField public EnhanceObjectCache enhanceObjectCache;
}
