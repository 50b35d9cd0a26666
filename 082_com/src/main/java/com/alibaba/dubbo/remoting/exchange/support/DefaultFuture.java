/*
 * Traces get(timeout) on a response future: before deferring to Inspecter.callOriginal(), it
 * renames the current traced method's metric to the parts Dubbo, DefaultFuture and received, so
 * the wait for a reply is reported under that name.
 */
package com.alibaba.dubbo.remoting.exchange.support;

import com.alibaba.dubbo.remoting.RemotingException;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class DefaultFuture {
    
    @Trace
    public Object get(int timeout) throws RemotingException{
        try {
            TracedMethod tm = AgentProxy.getAgent().getTracedMethod();
            // The agent may have no traced method active; the rename is then skipped and get still
            // proceeds.
            if(tm != null){
                tm.setMetricName("Dubbo", "DefaultFuture", "received");
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Dubbo: DefaultFuture.get() occoured exception:{}", e.getMessage());
        }
        return Inspecter.callOriginal();
    }
}
