/*
 * Instrumentation template applied to OperationClient and its subclasses. execute records the
 * external-call metric name and then runs the original body. executeImpl is only traced.
 */
package org.apache.axis2.client;

import com.zenbevex.agent.plugin.axis2.ClientExecuteHook;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.apache.axis2.context.OperationContext;
import org.apache.axis2.context.ServiceContext;

@Inspect(type=MatchType.BaseClass)
public abstract class OperationClient {
	protected ServiceContext sc;
	
	@Trace(dispatcher = true)
	public void execute(boolean blockingInvocation){
		// Naming happens before callOriginal, so the metric name is on the traced method even if
		// the call throws.
		ClientExecuteHook.recordExternalCall(this);
		Inspecter.callOriginal();
	}
	
	@Trace
    public void executeImpl(boolean blockingInvocation){
		Inspecter.callOriginal();
	}
	
	public abstract OperationContext getOperationContext();
	public abstract Options getOptions();
}
