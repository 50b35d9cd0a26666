/*
 * Hooks inbound request handling as a traced dispatcher: when the request carries a TYID-marked
 * context, its metadata is handed to the current action before the original handling runs.
 */
package weblogic.rmi.internal;

import com.zenbevex.agent.plugin.weblogic.ejb.WeblogicEjbSupport;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.InvokeHandler;

/**
 * <p>
 * To monitor the ejb call for weblogic .
 */


@Inspect(type = MatchType.ExactClass)
public class BasicServerRef {

    @Trace(dispatcher = true)
    public final void handleRequest(InboundRequest in, InvokeHandler handler) {
        try {
            String amf = WeblogicEjbSupport.extractTyid(in);
            // Only requests whose caller wrote the marker are linked; canBack(false) is set just
            // after the metadata is processed.
            if (amf != null) {
                AgentProxy.getAgent().getAction().processRequestMetadata(amf);
                AgentProxy.getAgent().getAction().canBack(false);
            }

        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug(e, "Weblogic-EJB: BasicServerRef.handleRequest error.");
        }

        Inspecter.callOriginal();
    }

}
