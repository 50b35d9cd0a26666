/*
 * Client-side half of metadata propagation: before custom call data is marshalled, the current
 * request metadata is written into a free service context slot, where EjbUtils.readRequestMetadata
 * on the receiving side looks for it.
 */
package weblogic.rjvm;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import weblogic.rmi.provider.BasicServiceContextList;

@Inspect(type= MatchType.ExactClass)
abstract class MsgAbbrevOutputStream {
    public void marshalCustomCallData(){
        try {
            Object o = AgentProxy.privateApi.getFieldValue(this, "contexts");
            if (o != null && o instanceof BasicServiceContextList) {
            	BasicServiceContextList serviceContextList = (BasicServiceContextList) o;
                // Put the request metadata into the first free context slot of 29-31
                for (int i = 29; i <= 31; i++) {
                    // Only the first empty slot of 29-31 is filled; if all three are taken,
                    // nothing is written.
                    if (serviceContextList.getContext(i) == null) {
                        String requestMetadata = CalveVo.getAgent().getAction().getRequestMetadata();
                        CalveVo.getAgent().getLogger().debug("Weblogic-EJB: marshalCustomCallData: {}",requestMetadata);
                        // The "####" prefix is the marker the reader searches for and strips.
                        setContext(i, "####" + requestMetadata);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            AgentProxy.getAgent().getLogger().debug(e,"Weblogic-EJB: marshalCustomCallData error:",e);
        }

        // Runs after the slot is filled, and also when filling it threw an exception.
        Inspecter.callOriginal();
    }

    public abstract void setContext(int context_id, Object contextValue);
}
