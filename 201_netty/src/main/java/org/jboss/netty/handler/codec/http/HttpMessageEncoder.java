/*
 * Traces encode in HttpMessageEncoder and its subclasses and hands each outgoing message to
 * NettyAgentHelper.captureResponse before encoding goes ahead.
 */
package org.jboss.netty.handler.codec.http;

import com.zenbevex.agent.plugin.netty325.NettyAgentHelper;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;

@Inspect(type = MatchType.BaseClass)
public class HttpMessageEncoder {

	@Trace
	protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) {
		// Capture runs before encoding, so the helper receives the message object rather than the
		// encoded result.
		NettyAgentHelper.captureResponse(msg);
		
		return Inspecter.callOriginal();
	}

}
