/*
 * Server-side hook on a Thrift function call: marks the current action as a web action,
 * instruments the service implementation's method of the same name, names the action from the
 * processor class, then calls Inspecter.callOriginal().
 */
package org.apache.thrift;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.lang.reflect.Method;

import org.apache.thrift.protocol.TProtocol;

@Inspect
public abstract class ProcessFunction<I, T extends TBase> {

	@Trace(dispatcher = true,actionType = "web")
	public final void process(int seqid, TProtocol iprot, TProtocol oprot, I iface) throws org.apache.thrift.TException {
		AgentProxy.getAgent().getAction().convertToWebAction();
		
		// The lookup runs on the handler object iface by function name, so a missing or
		// differently named method just skips instrumentation.
		Method method = com.zenbevex.agent.plugin.thrift08.ThriftUtils.findMethod(iface, getMethodName());
		if (method != null) {
			AgentProxy.instrumentation.instrument(method,"Thrift");
		}
		
		String[] names = com.zenbevex.agent.plugin.thrift08.ThriftUtils.splitProcessorName(getClass().getName());
		
		CalveVo.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_LOW, true, "Thrift", names);
		Inspecter.callOriginal();
	}
	
	public abstract String getMethodName();
}
