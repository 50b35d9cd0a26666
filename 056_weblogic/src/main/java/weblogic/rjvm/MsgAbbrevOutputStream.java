/*
 * Hooks the outbound message stream so that, before the original marshalling runs, the current
 * action's request metadata is stored with the TYID prefix in the first free context slot from 29
 * to 31. BasicServerRef on the receiving side looks for it there through
 * WeblogicEjbSupport.extractTyid.
 */
package weblogic.rjvm;

import com.zenbevex.agent.plugin.weblogic.ejb.WeblogicEjbSupport;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import weblogic.rmi.provider.BasicServiceContextList;

/**
 * <p>
 * Passes the request metadata of an outbound weblogic ejb call in a free call context.
 */


@Inspect(type = MatchType.ExactClass)
abstract class MsgAbbrevOutputStream {


    public void marshalCustomCallData() {
        try {
            // contexts is read reflectively; when it is null or of another type, nothing is
            // written.
            Object contextsObj = AgentProxy.privateApi.getFieldValue(this, "contexts");
            if (contextsObj != null && contextsObj instanceof BasicServiceContextList) {
                BasicServiceContextList contextList = (BasicServiceContextList) contextsObj;
                for (int i = 29; i <= 31; i++) {
                    Object contextObj = contextList.getContext(i);
                    if (contextObj == null) {
                        String amfStr = CalveVo.getAgent().getAction().getRequestMetadata();
                        CalveVo.getAgent().getLogger().debug("Weblogic-EJB: marshalCustomCallData: {}", amfStr);
                        setContext(i, WeblogicEjbSupport.TYID + amfStr);
                        // Stopping here writes the metadata once; if all three slots are taken,
                        // the call proceeds without it.
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Weblogic-EJB: marshalCustomCallData error:", e);
        }
        // Reached after any error too, since Throwable is caught above.
        Inspecter.callOriginal();
    }

    public abstract void setContext(int i, Object obj);


}
