/*
 * Routes ExecutorServiceFuturePool.apply through FinagleInstrumentation.applyTraced, using a
 * per-thread flag so only the outermost call on a thread is wrapped; nested calls fall back to the
 * original apply.
 */
package com.twitter.util;

import com.zenbevex.agent.plugin.finagle6220.FinagleInstrumentation;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import scala.Function0;

@Inspect(originalName="com.twitter.util.ExecutorServiceFuturePool", type=MatchType.BaseClass)
public class ExecutorServiceFuturePool_Inspect<T> {
    
    /**
     * Static, so shared by every pool instance; null or FALSE means no traced apply is running on
     * this thread.
     */
    @NewField
    private static final ThreadLocal<Boolean> inApply = new ThreadLocal<Boolean>();
    @Trace
    public <T> Future<T> apply(scala.Function0<T> f){
        
        // Only the call that set the flag clears it in finally, so a nested call never removes the
        // outer call's marker.
        boolean entered = false;
        try {
            try {
                // a nested call made while the traced wrapper runs goes straight to the original
                if (!Boolean.TRUE.equals(inApply.get())) {
                    inApply.set(Boolean.TRUE);
                    entered = true;
                    return FinagleInstrumentation.applyTraced(this,f);
                }
            } catch (Throwable t) {
                AgentProxy.getAgent().getLogger().debug(t, "ExecutorServiceFuturePool_Inspect apply() ERROR : {}", new Object[]{t.getMessage()});
            }
            // Reached by nested calls and when applyTraced throws.
            return Inspecter.callOriginal();
        }
        finally{
        	if (entered) {
        		inApply.remove();
        	}
        }
    } 
}
