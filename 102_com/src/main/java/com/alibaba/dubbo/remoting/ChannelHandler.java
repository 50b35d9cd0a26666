/*
 * Wraps the Dubbo channel handler's received and caught callbacks in traces, matched as an
 * interface; caught reports the exception to the agent before the original handler runs.
 */
package com.alibaba.dubbo.remoting;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type=MatchType.Interface)
public class ChannelHandler {
	@Trace
	public void received(Channel channel, Object message) throws RemotingException {
		Inspecter.callOriginal();
	}
	
	@Trace
	public void caught(Channel channel, Throwable exception) throws RemotingException {
		CalveVo.noticeError(exception);
		Inspecter.callOriginal();
	}
}
