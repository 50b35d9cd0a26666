/*
 * Marks every implementation of the downstream handler interface so that each handleDownstream
 * call is traced before control passes to Inspecter.callOriginal.
 */
package org.jboss.netty.channel;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface)
public class ChannelDownstreamHandler {

	@Trace
	public void handleDownstream(ChannelHandlerContext ctx, ChannelEvent e) throws Exception {
		Inspecter.callOriginal();
	}
}
