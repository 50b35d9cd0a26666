/*
 * Hooks descriptor lookup on inbound requests. The original lookup runs first, and its descriptor
 * supplies the method and class names. Those names either drop the action or convert it to a web
 * action named "EJB" at FRAMEWORK_HIGH priority.
 */
package weblogic.rmi.spi;

import com.zenbevex.agent.plugin.weblogic.ejb.WeblogicEjbSupport;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.internal.RuntimeDescriptor;

/**
 * <p>
 * To monitor the ejb call for weblogic .
 */


@Inspect(type = MatchType.Interface)
public abstract class InboundRequest {

    /**
     * Declared so BasicServerRef and extractTyid can read context slots by index.
     */
    public abstract Object getContext(int i);

    public RuntimeMethodDescriptor getRuntimeMethodDescriptor(RuntimeDescriptor rtd) {
        // The descriptor is obtained before naming so the names come from the resolved method. It
        // is returned unchanged whatever happens below, including null, where getSignature throws
        // and the error is only logged.
        RuntimeMethodDescriptor inObject = Inspecter.callOriginal();
        String methodNameString = "";
        try {
            methodNameString = inObject.getSignature();
            String methodNameTmp = methodNameString.substring(0, methodNameString.indexOf("("));
            String ejbNameString = WeblogicEjbSupport.resolveEjbClassName(inObject);
            if (ejbNameString == null || methodNameTmp == null || WeblogicEjbSupport.isIgnored(ejbNameString, methodNameTmp)) {
                AgentProxy.getAgent().getLogger().debug("Weblogic-EJB: ignore action for {}.{}.", ejbNameString, methodNameTmp);
                CalveVo.ignoreAction();
            } else {
                AgentProxy.getAgent().getAction().convertToWebAction();
                AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, false, "EJB", ejbNameString, methodNameTmp);
            }

        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Weblogic-EJB: InboundRequest.getRuntimeMethodDescriptor error:");
        }

        return inObject;
    }
}
