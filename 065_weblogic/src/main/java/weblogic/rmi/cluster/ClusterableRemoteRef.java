/*
 * Names and reports outgoing EJB calls made through clusterable remote references. invoke takes
 * the method name from the descriptor signature and the bean name from EjbUtils.getEjbClassName,
 * sets an "EJBClient" action named class/method and reports an external "ejb" call to the host
 * given by getHostID; ignored calls drop the action instead. The original invoke always runs
 * afterwards and its result is returned.
 */
package weblogic.rmi.cluster;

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

/**
 * Traces EJB client calls made through clusterable remote references.
 */
@Inspect(type= MatchType.BaseClass)
public abstract class ClusterableRemoteRef {

    /**
     * Gets host id.
     *
     * @return the host id
     */
    public abstract HostID getHostID();

    @Trace(dispatcher = true, actionType = "web")
    public Object invoke(Remote remote, RuntimeMethodDescriptor desc, Object[] params, Method method) {
        try {
            String signature = desc.getSignature();
            // Text before the first "(", e.g. "getBalance(I)D" gives "getBalance"; a signature
            // without "(" throws here and the catch lets the call go on unnamed.
            String methodName = signature.substring(0, signature.indexOf("("));
            String runNameObj = EjbUtils.getEjbClassName(desc);

            if (runNameObj != null && methodName != null && !EjbUtils.isIgnored(runNameObj, methodName)) {
                StringBuilder builder = new StringBuilder(runNameObj);
                builder.append("/").append(methodName);
                CalveVo.setActionName("EJBClient", builder.toString());
                String address = "unknownhost";
                // Defaults kept when the host is null or is neither HostIDImpl nor JVMID.
                int port = 80;
                HostID tmphostID = this.getHostID();


                if (tmphostID != null) {
                    if (tmphostID instanceof HostIDImpl) {
                        address = ((HostIDImpl) tmphostID).getPublicAddress();
                        port = ((HostIDImpl) tmphostID).getPublicPort();
                    } else if (tmphostID instanceof JVMID) {
                        address = ((JVMID) tmphostID).getHostAddress();
                        port = ((JVMID) tmphostID).getPublicPort();
                    }
                }
                // Path is the bean name and methodName the bare method, matching the action name
                // built above.
                CalveVo.getAgent().getTracedMethod().reportAsExternal(RPCParameters.library("ejb").instance(address, port).path(runNameObj).methodName(methodName).noOutboundHeaders().build());
            } else {
                AgentProxy.getAgent().getLogger().debug("Weblogic-EJB: ignore action for {}.{}.", runNameObj, methodName);
                CalveVo.ignoreAction();
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Weblogic-EJB: weblogic.rmi.cluster.ClusterableRemoteRef invoke exception");
        }
        return Inspecter.callOriginal();
    }
}
