/*
 * Matched as an interface through @Inspect; caught passes each exception it receives to
 * CalveVo.noticeError and then calls Inspecter.callOriginal().
 */
package com.alibaba.dubbo.remoting;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface)
public class ChannelHandler {
	public void caught(Channel channel, Throwable exception) throws RemotingException {
		CalveVo.noticeError(exception);
		Inspecter.callOriginal();
	}
}
