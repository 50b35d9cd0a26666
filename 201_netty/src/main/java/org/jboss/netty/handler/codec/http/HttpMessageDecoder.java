/*
 * Traces decode in HttpMessageDecoder and its subclasses and passes each decoded result to
 * NettyAgentHelper.captureRequest before returning it unchanged.
 */
package org.jboss.netty.handler.codec.http;

import com.zenbevex.agent.plugin.netty325.NettyAgentHelper;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;

@Inspect(type = MatchType.BaseClass)
public class HttpMessageDecoder {

	@Trace
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer, State state) throws Exception {
		Object result = Inspecter.callOriginal();
		NettyAgentHelper.captureRequest(result);
		return result;
	}

	/**
	 * Declared so the decode signature matches the decoder's nested State type.
	 */
	@Inspect
	protected static class State {
	}
}
