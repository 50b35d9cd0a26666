/*
 * Applies the same naming to any TProcessor implementation: converts to a web action, names it
 * from the class, and returns the Boolean result of Inspecter.callOriginal().
 */
package org.apache.thrift;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.apache.thrift.protocol.TProtocol;

@Inspect(type=MatchType.Interface)
public class TProcessor {
	
	@Trace(dispatcher = true,actionType = "web")
	public boolean process(TProtocol iprot, TProtocol oprot) throws TException {
		AgentProxy.getAgent().getAction().convertToWebAction();
		// For a class outside the $Processor$ pattern, the whole class name is the only name part.
		String[] names = com.zenbevex.agent.plugin.thrift08.ThriftUtils.splitProcessorName(getClass().getName());
		CalveVo.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_LOW, true, "Thrift", names);
		return (Boolean)Inspecter.callOriginal();
	}
	
}
