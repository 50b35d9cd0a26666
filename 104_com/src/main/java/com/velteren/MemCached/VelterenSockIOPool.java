package com.velteren.MemCached;

import com.zenbevex.agent.plugin.com.whalin.memcached_3_0_0.MemcachedUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class VelterenSockIOPool {

	public final VelterenSockIO getSock(String key, final Integer hashCode) {
		VelterenSockIO returnValue = (VelterenSockIO) Inspecter.callOriginal();
		try {
			if (null != returnValue) {
		    	MemcachedUtil.SOCK_HOST.set(returnValue.getHost());
			}
		} catch (Exception ex) {
			AgentProxy.getAgent().getLogger().debug(ex, "Unable to capture host/port for memcached operator", ex.getMessage());
		}
		return returnValue;
	}
}
