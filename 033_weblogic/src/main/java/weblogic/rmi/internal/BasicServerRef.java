/*
 * Intercepts WebLogic's IIOP server-side invoke so each incoming EJB call is recorded as a web
 * action. It reads metadata the caller placed in service contexts via RequestMetadataReader and
 * passes it to the transaction state. It then names the action "EJB" with the declaring class and
 * method before the original invoke runs.
 */
package weblogic.rmi.internal;

import com.zenbevex.agent.plugin.weblogic.ejb.RequestMetadataReader;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import weblogic.iiop.InboundRequest;
import weblogic.iiop.OutboundResponse;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;

@Inspect(type = MatchType.ExactClass)
public class BasicServerRef {

    @Trace(dispatcher = true)
    public void invoke(RuntimeMethodDescriptor md, InboundRequest req, OutboundResponse res) throws Exception {
        String name = md.getSignature();
        // Keeps the signature text before the first parenthesis, so "find(java.lang.String)" gives
        // "find"; a signature without "(" makes substring throw.
        String methodName = name.substring(0, name.indexOf("("));
        String str = RequestMetadataReader.read(req);
        if(str != null) {
            CalveVo.getAgent().getLogger().debug("BasicServerRef invoke requestMetadata: {}", new Object[]{str});
            AgentProxy.getAgent().getAction().getTransactionState().processRequestMetadata(str);
        }
        String className = AgentProxy.privateApi.getDeclaringClassName(md);
        // For class com.x.Foo and method find this is "com.x.Foo/find".
        String wcName = className + "/" + methodName;
        AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.CUSTOM_HIGH, false, "EJB", new String[]{wcName});
        // Runs after the name is set, so the converted web action carries the EJB name.
        AgentProxy.getAgent().getAction().convertToWebAction();
        Inspecter.callOriginal();
    }
}
