/*
 * Instruments javax.xml.rpc Call implementations: each invoke overload reads the target endpoint
 * address, logs it at debug level, reports the traced method as an external XmlRpc call to it,
 * then returns the result of the original invoke obtained through Inspecter.callOriginal().
 */
package javax.xml.rpc;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.TracedMethod;
import com.calvevo.api.agent.datastore.GenericParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;

@Inspect(type = MatchType.Interface)
public abstract class Call {
    @Trace
    public Object invoke(Object[] params) throws RemoteException {
        try {
            String url = this.getTargetEndpointAddress();

            AgentProxy.getAgent().getLogger().debug("javax.xml.rpc call invoke(Object[] var1): " + url);

            recordMetric(CalveVo.getAgent().getTracedMethod(),url,"invoke");
        } catch (Exception e) {
            // instrumentation failures must not affect the original call
        }

        // Kept outside the try, so the original call and any RemoteException it throws proceed
        // even when recording fails.
        return Inspecter.callOriginal();
    }

    @Trace
    public Object invoke(QName operationName, Object[] params) throws RemoteException {
        try {
            String url = this.getTargetEndpointAddress();
            AgentProxy.getAgent().getLogger().debug("javax.xml.rpc call invoke(QName var1, Object[] var2): " + url);
            recordMetric(CalveVo.getAgent().getTracedMethod(),url,"invoke");
        } catch (Exception e) {
            // instrumentation failures must not affect the original call
        }

        return Inspecter.callOriginal();
    }

    private void recordMetric(TracedMethod tracedMethod, String url, String methodName){
        try {
            String newUrl = url.replaceAll("/","%2F");
            tracedMethod.reportAsExternal(GenericParameters.library("XmlRpc").uri(newUrl).procedure(methodName).build());
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug(throwable,"javax.xml.rpc.Call invoke exception");
        }
    }

    /**
     * Implemented by the instrumented class; its value becomes the reported URI.
     */
    public abstract String getTargetEndpointAddress();
}
