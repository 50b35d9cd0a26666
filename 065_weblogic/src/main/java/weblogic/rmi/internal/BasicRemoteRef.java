/*
 * Same client-side naming and external-call reporting as ClusterableRemoteRef.invoke, for basic
 * remote references. The remote host comes from the hostID field, read on each invoke, instead of
 * a getHostID call; a HostIDImpl or JVMID supplies address and port, while any other or null value
 * leaves "unknownhost" and 80. Errors are logged and the original invoke runs in every case.
 */
package weblogic.rmi.internal;

import com.zenbevex.agent.plugin.weblogic.ejb.EjbUtils;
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

@Inspect(type= MatchType.BaseClass)
public class BasicRemoteRef {
    /**
     * Holds the reference's target host; invoke only reads it.
     */
    protected HostID hostID = (HostID) Inspecter.callOriginal();

    @Trace(dispatcher = true, actionType = "web")
    public Object invoke(Remote remote, RuntimeMethodDescriptor desc, Object[] params, Method method) {

        try {
            String signature = desc.getSignature();
            // For "create()Ljava/lang/Object;" this yields "create", which isIgnored drops as it
            // does every create call.
            String methodName = signature.substring(0, signature.indexOf("("));
            String runNameObj = EjbUtils.getEjbClassName(desc);

            if (runNameObj != null && methodName != null && !EjbUtils.isIgnored(runNameObj, methodName)) {
                StringBuilder builder = new StringBuilder(runNameObj);
                builder.append("/").append(methodName);
                // Action name is bean/method, e.g. "com.x.CartBean/checkout".
                CalveVo.setActionName("EJBClient", builder.toString());
                String address = "unknownhost";
                int port = 80;
                if (hostID != null) {
                    if (hostID instanceof HostIDImpl) {
                        address = ((HostIDImpl) hostID).getPublicAddress();
                        port = ((HostIDImpl) hostID).getPublicPort();
                    } else if (hostID instanceof JVMID) {
                        address = ((JVMID) hostID).getHostAddress();
                        port = ((JVMID) hostID).getPublicPort();
                    }
                }
             
                CalveVo.getAgent().getTracedMethod().reportAsExternal(RPCParameters.library("ejb").instance(address, port).path(runNameObj).methodName(methodName).noOutboundHeaders().build());
            } else {
                AgentProxy.getAgent().getLogger().debug("Weblogic-EJB: ignore action for {}.{}.", runNameObj, methodName);
                // Ignored calls get no action name and no external report.
                CalveVo.ignoreAction();
            }
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug(e, "Weblogic-EJB: weblogic.rmi.internal.BasicRemoteRef invoke exception");
        }
        return Inspecter.callOriginal();
    }
}
