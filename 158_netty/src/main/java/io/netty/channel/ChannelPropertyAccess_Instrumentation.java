/*
 * Exposes pipeline() as the instrumented pipeline type, through which the HTTP decoder and encoder
 * read and clear its token field.
 */
package io.netty.channel;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface, originalName = "io.netty.channel.ChannelPropertyAccess")
abstract class ChannelPropertyAccess_Instrumentation {

    public abstract ChannelPipeline_Instrumentation pipeline();

}
