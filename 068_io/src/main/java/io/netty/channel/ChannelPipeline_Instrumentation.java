/*
 * Adds four fields to every channel pipeline, holding per-connection tracing state. The decoder
 * and encoder hooks and the inbound handler read and clear the token field.
 */
package io.netty.channel;

import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

@Inspect(type = MatchType.BaseClass, originalName = "io.netty.channel.ChannelPipeline")
public class ChannelPipeline_Instrumentation {

    /**
     * Null when no request is being traced on this pipeline.
     */
    @NewField
    public Token token;
    @NewField
    public Segment segment;
    @NewField
    public String url;
    @NewField
    public String hostPortUrl;


}
