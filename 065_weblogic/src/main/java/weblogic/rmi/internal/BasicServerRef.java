/*
 * Server-side half of metadata propagation: before an inbound RMI request is handled, the metadata
 * the caller wrote into context slots 29-31 is read and handed to the current action, then the
 * original handleRequest runs.
 */
package weblogic.rmi.internal;

import com.zenbevex.agent.plugin.weblogic.ejb.EjbUtils;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.InvokeHandler;

@Inspect(type= MatchType.ExactClass)
public class BasicServerRef {

    @Trace(dispatcher = true)
    public final void handleRequest(InboundRequest request, InvokeHandler handler) {
        try {
            String requestMetadata = EjbUtils.readRequestMetadata(request);
            if (requestMetadata != null) {
                AgentProxy.getAgent().getAction().processRequestMetadata(requestMetadata);
            }
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug(e,"Weblogic-EJB: BasicServerRef.handleRequest error.");
        }

        // Reached even when reading the metadata throws, since any Throwable is caught above.
        Inspecter.callOriginal();
    }

}
