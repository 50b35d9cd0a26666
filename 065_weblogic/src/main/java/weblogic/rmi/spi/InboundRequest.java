/*
 * Names the server-side action for each inbound EJB call once the invoked method is resolved.
 * getRuntimeMethodDescriptor runs the original lookup first, then builds an "EJB" action from the
 * bean and method names, or drops the action for calls that EjbUtils.isIgnored matches.
 */
package weblogic.rmi.spi;

import com.zenbevex.agent.plugin.weblogic.ejb.EjbUtils;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.internal.RuntimeDescriptor;

/**
 * The type InboundRequest.
 */
@Inspect(type= MatchType.Interface)
public abstract class InboundRequest {

    /**
     * Gets context.
     *
     * @param id the id
     * @return the context
     */
    public abstract Object getContext(int id);

    /**
     * Gets runtime method descriptor.
     *
     * @param paramRuntimeDescriptor the param runtime descriptor
     * @return the runtime method descriptor
     */
    public RuntimeMethodDescriptor getRuntimeMethodDescriptor(RuntimeDescriptor paramRuntimeDescriptor) {
        // The original runs first because its descriptor is what the names come from; it is
        // returned unchanged either way. A null result makes getSignature throw, which the catch
        // only logs.
        RuntimeMethodDescriptor runtimeMethodDescriptor = (RuntimeMethodDescriptor) Inspecter.callOriginal();
        try {
            String signature = runtimeMethodDescriptor.getSignature();
            String methodName = signature.substring(0, signature.indexOf("("));
            String ejbClass = EjbUtils.getEjbClassName(runtimeMethodDescriptor);
            if (ejbClass != null && methodName != null && !EjbUtils.isIgnored(ejbClass, methodName)) {
                // Named at CUSTOM priority from two parts, e.g. {"com.x.CartBean", "checkout"}.
                CalveVo.getAgent().getAction().setActionName(ActionNamePriority.CUSTOM, false, "EJB", new String[]{ejbClass, methodName});
                AgentProxy.getAgent().getAction().convertToWebAction();
            } else {
                AgentProxy.getAgent().getLogger().debug("Weblogic-EJB: ignore action for {}.{}.", ejbClass, methodName);
                CalveVo.ignoreAction();
            }
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e, "Weblogic-EJB: InboundRequest.getRuntimeMethodDescriptor error:");
        }
        return runtimeMethodDescriptor;
    };
}
