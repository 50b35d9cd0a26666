/*
 * Hooks the outbound invoke of clustered remote references as a traced dispatcher. It derives the
 * method name from the descriptor signature and the class name through WeblogicEjbSupport. Ignored
 * calls drop the action; other calls name it "EJBClient" and report an external EJB call to the
 * host and port from getHostID. Errors are logged at debug level, and the original invoke then
 * proceeds.
 */
package weblogic.rmi.cluster;

import com.zenbevex.agent.plugin.weblogic.ejb.WeblogicEjbSupport;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.RPCParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.lang.reflect.Method;
import java.rmi.Remote;

import weblogic.iiop.HostIDImpl;
import weblogic.rjvm.JVMID;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.spi.HostID;

/**
 * <p>
 * To monitor outbound EJB calls.
 */

@Inspect(type = MatchType.BaseClass)
public abstract class ClusterableRemoteRef {


    /**
     * Declared so the hook can ask the reference for its target host identity.
     */
    public abstract HostID getHostID();

    @Trace(dispatcher = true, actionType = "web")
    public Object invoke(Remote remote, RuntimeMethodDescriptor runtimeMethodDescriptor, Object[] objects, Method method) {
        try {
            String methodNameString = runtimeMethodDescriptor.getSignature();
            // A signature such as "sayHello(I)V" yields "sayHello"; one without '(' throws here,
            // so nothing is named or reported.
            String methodNameTmp = methodNameString.substring(0, methodNameString.indexOf("("));
            String ejbNameString = WeblogicEjbSupport.resolveEjbClassName(runtimeMethodDescriptor);
            if (ejbNameString == null || methodNameTmp == null || WeblogicEjbSupport.isIgnored(ejbNameString, methodNameTmp)) {
                AgentProxy.getAgent().getLogger().debug("Weblogic-EJB: ignore action for {}.{}.", ejbNameString, methodNameTmp);
                CalveVo.ignoreAction();
            } else {

                StringBuilder uriBuilder = new StringBuilder(ejbNameString);
                uriBuilder.append("/").append(methodNameTmp);
                // The action path joins class and method, for example "pkg.Bean/sayHello", at
                // FRAMEWORK priority.
                AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK, false, "EJBClient", uriBuilder.toString());

                // add monitoring of external calls
                String host = "unknownhost";
                // Host "unknownhost" and port 80 remain when getHostID returns null or a type
                // other than HostIDImpl or JVMID.
                int port = 80;
                HostID hostID = getHostID();
                if (hostID != null) {
                    if (hostID instanceof HostIDImpl) {
                        host = ((HostIDImpl) hostID).getPublicAddress();
                        port = ((HostIDImpl) hostID).getPublicPort();
                    } else if (hostID instanceof JVMID) {
                        host = ((JVMID) hostID).getHostAddress();
                        port = ((JVMID) hostID).getPublicPort();
                    }
                }

                // Class name and method name become the path and operator of the reported external
                // call.
                CalveVo.getAgent().getTracedMethod().reportAsExternal(
                        RPCParameters.vendor("EJB")
                                .protocol("ejb")
                                .instance(host, port)
                                .path(ejbNameString)
                                .operator(methodNameTmp)
                                .noOutboundHeaders()
                                .build());
            }

        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Weblogic-EJB: weblogic.rmi.cluster.ClusterableRemoteRef invoke exception");
        }
        return Inspecter.callOriginal();
    }


}
