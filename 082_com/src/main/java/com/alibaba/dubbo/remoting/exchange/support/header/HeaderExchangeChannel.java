/*
 * Marks request(request, timeout) with @Trace and adds no logic of its own: the ResponseFuture
 * comes straight from Inspecter.callOriginal(), cast to its declared type.
 */
package com.alibaba.dubbo.remoting.exchange.support.header;

import com.alibaba.dubbo.remoting.RemotingException;
import com.alibaba.dubbo.remoting.exchange.ResponseFuture;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
class HeaderExchangeChannel {
	
	@Trace
	public ResponseFuture request(Object request, int timeout) throws RemotingException {
		return (ResponseFuture) Inspecter.callOriginal();
	}
}
