/*
 * Traces sends on a Netty-backed Dubbo channel as async work, registering the Netty channel with
 * the current action and reporting send failures to the agent before rethrowing them.
 */
package com.alibaba.dubbo.remoting.transport.netty;

import com.alibaba.dubbo.remoting.RemotingException;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.jboss.netty.channel.Channel;

@Inspect
final class NettyChannel {
	/**
	 * Netty channel of the instrumented class; each send registers async activity under it.
	 */
	private final Channel channel = (Channel)Inspecter.callOriginal();
	
	@Trace(async=true)
	public void send(Object message, boolean sent) throws RemotingException {
		AgentProxy.getAgent().getAction().registerAsyncActivity(this.channel);
		try {
			Inspecter.callOriginal();
		}catch(Exception e) {
			CalveVo.noticeError(e);
			if (e instanceof RemotingException) {
				throw (RemotingException)e;
			}
			if (e instanceof RuntimeException) {
				throw (RuntimeException)e;
			}
		}
	}	
}
