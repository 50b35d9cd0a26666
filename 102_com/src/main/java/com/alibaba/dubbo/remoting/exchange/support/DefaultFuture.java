/*
 * Traces the blocking get on a Dubbo response future, naming its metric and reporting any failure
 * to the agent before rethrowing it.
 */
package com.alibaba.dubbo.remoting.exchange.support;

import com.alibaba.dubbo.remoting.RemotingException;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class DefaultFuture {
	@Trace
	public Object get(int timeout) throws RemotingException {
		// The name is set before the original call, so it applies even when the wait throws.
		getTracedMethod().setMetricName("Dubbo","DefaultFuture","received");
		Object result = null;
		try {
			result = Inspecter.callOriginal();
		}catch(Exception e) {
			CalveVo.noticeError(e);
			// Rethrowing with the original type means callers see the same RemotingException or
			// unchecked exception as they would without tracing.
			if (e instanceof RemotingException) {
				throw (RemotingException)e;
			}
			if (e instanceof RuntimeException) {
				throw (RuntimeException)e;
			}
		}
		return result;
	}	
	
	private static TracedMethod getTracedMethod() {
		return (TracedMethod)AgentProxy.getAgent().getAction().getTracedMethod();
	}	
}
