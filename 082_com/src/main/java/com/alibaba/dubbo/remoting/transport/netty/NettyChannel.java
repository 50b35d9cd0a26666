/*
 * Traces send on the Netty channel: the message and sent flag go to
 * NettyChannelUtil.reportAsExternal first, and only then does Inspecter.callOriginal() run, so the
 * report always comes before the send.
 */
package com.alibaba.dubbo.remoting.transport.netty;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.remoting.RemotingException;
import com.zenbevex.agent.plugin.dubbo20.NettyChannelUtil;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
abstract class NettyChannel {
	
	@Trace
	public void send(Object message, boolean sent) throws RemotingException{

	    NettyChannelUtil.reportAsExternal(message, sent);
	    Inspecter.callOriginal();
	}
	
	public abstract URL getUrl();
}
