/*
 * Gives non-clustered remote references the same reporting as the clustered hook: the call is
 * recorded as an external "EJB" call, and errors while building that record never stop the
 * invocation; unlike the clustered trace, this one is not a dispatcher.
 */
package weblogic.rmi.internal;

import com.zenbevex.agent.plugin.weblogic.ejb.EjbNameResolver;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalParametersFactory;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.lang.reflect.Method;
import java.rmi.Remote;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;

@Inspect(type = MatchType.BaseClass)
public class BasicRemoteRef {
	
	@Trace
	public Object invoke(Remote obj, RuntimeMethodDescriptor method, Object[] params, Method m) throws Throwable {
		try {
			String signature = method.getSignature();
			String methodName = signature.substring(0, signature.indexOf("("));
			// Falls back to the full declaring class name when it lacks "_" or the "RIntf" ending.
			String className = EjbNameResolver.resolveEjbName(method);
			AgentProxy.getAgent().getTracedMethod().reportAsExternal(ExternalParametersFactory.createForGenericExternal("EJB", className, methodName));
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e,"weblogic.rmi.internal.BasicRemoteRef invoke exception");
		}
		return Inspecter.callOriginal();
	}	
}
