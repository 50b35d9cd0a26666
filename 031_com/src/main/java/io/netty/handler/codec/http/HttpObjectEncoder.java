/*
 * Traces encoding by any subclass of Netty's HTTP object encoder and hands each message to
 * NettyPlugin.recordResponse.
 */
package io.netty.handler.codec.http;

import com.zenbevex.agent.plugin.netty408.NettyPlugin;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.netty.channel.ChannelHandlerContext;

import java.util.List;

@Inspect(type=MatchType.BaseClass)
public class HttpObjectEncoder {
	
	/**
	 * @see io.netty.handler.codec.http.HttpObjectEncoder#encode(ChannelHandlerContext,
	 *      Object, List)
	 */
	@Trace
	protected void encode(ChannelHandlerContext ctx, Object msg, List<Object> out) {
		// Recorded before Inspecter.callOriginal, so headers set during response processing are on
		// the message before it is encoded.
		NettyPlugin.recordResponse(msg);
		Inspecter.callOriginal();
	}

}
