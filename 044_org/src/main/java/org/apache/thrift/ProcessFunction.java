/*
 * Replaces the body of Thrift's ProcessFunction.process so each incoming call is traced as a web
 * transaction. It converts the current action to a web action, instruments the handler method
 * found by name on the service implementation, and names the action from parts of the processor
 * class name before the original processing runs.
 */
package org.apache.thrift;

import com.zenbevex.agent.plugin.thrift08.ThriftUtil;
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
	@Trace(dispatcher = true, actionType = "web")
	public final void process(int seqid, TProtocol iprot, TProtocol oprot, I iface) throws TException {
		try {
			AgentProxy.getAgent().getAction().convertToWebAction();
			Method m = ThriftUtil.findMethod(iface, getMethodName());
			if (m != null) {
				AgentProxy.instrumentation.instrument(m, "Thrift");
			}
			String actionname = getClass().getName();
			String[] actionparams = ThriftUtil.splitProcessorName(actionname);
			CalveVo.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_LOW, true, "Thrift", actionparams);
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e,
					"Agent process thrift process() throws exception:{} ", new Object[] { e.getMessage() });
		}
		// Runs even when the setup above threw, so a tracing failure does not stop the request
		// from being processed.
		Inspecter.callOriginal();
	}

	public abstract String getMethodName();
}
