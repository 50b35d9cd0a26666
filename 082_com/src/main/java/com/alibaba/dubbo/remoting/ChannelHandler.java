/*
 * caught() passes the channel's exception to noticeError, then defers to Inspecter.callOriginal();
 * any failure of the report is logged at debug, so the exception still reaches the original
 * handling.
 */
package com.alibaba.dubbo.remoting;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface)
public class ChannelHandler {

	//上报通道捕获的异常
	public void caught(Channel channel, Throwable exception) throws RemotingException {
		try {
			CalveVo.noticeError(exception);
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, "dubbo20 ChannelHandler caught() ERROR : {}",e.getMessage());
		}
		Inspecter.callOriginal();
	}
}
