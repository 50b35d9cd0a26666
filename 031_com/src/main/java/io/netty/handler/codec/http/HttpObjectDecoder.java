/*
 * Traces decoding by any subclass of Netty's HTTP object decoder and passes each decoded item to
 * NettyPlugin.recordRequest.
 */
package io.netty.handler.codec.http;

import com.zenbevex.agent.plugin.netty408.NettyPlugin;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.util.List;

@Inspect(type=MatchType.BaseClass)
public class HttpObjectDecoder {
	
	/**
	 * @see io.netty.handler.codec.http.HttpObjectDecoder#decode(ChannelHandlerContext
	 *      ,ByteBuf, List)
	 */
	@Trace
	protected void decode(ChannelHandlerContext ctx, ByteBuf buffer, List<Object> out) {
		Inspecter.callOriginal();
		// Runs after Inspecter.callOriginal so that items it added to out are included;
		// recordRequest ignores items that are not requests.
		for (Object item : out) {
			NettyPlugin.recordRequest(item);
		}
	}

}
