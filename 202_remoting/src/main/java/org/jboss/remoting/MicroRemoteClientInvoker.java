/*
 * Tags outgoing JBoss Remoting calls with the current transaction's request metadata and a metric
 * key, then lets the intercepted invoke proceed. The called method is read by reflection from the
 * request parameter. The metadata and key go into the request payload under two fixed keys, and
 * the server-side versionedRead reads those same keys. Reflection or payload failures are logged
 * at debug level and swallowed, so the call itself still goes ahead.
 */
package org.jboss.remoting;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.jboss.ejb3.proxy.impl.invocation.StatefulRemoteInvocation;
import org.jboss.invocation.Invocation;

@Inspect(type = MatchType.BaseClass)
public class MicroRemoteClientInvoker {
    /**
     * 在InvocationRequest的payload中添加metadata字段和被调用方法的metric key
     */
    @Trace
    public Object invoke(InvocationRequest invocationReq) throws Throwable {
        // This read is outside the try block, so a failure here is not caught below and leaves
        // invoke.
        String metadata = AgentProxy.getAgent().getAction().getTransactionState().getRequestMetadata();

        Field advisedMethodField = null;
        try {

        //按请求参数的类型（StatefulRemoteInvocation或Invocation）分别取出被调用的方法
        if (invocationReq.getParameter().getClass().equals(StatefulRemoteInvocation.class)) {
            // getDeclaredField only sees fields of the class itself, so this lookup goes one level
            // up to the direct superclass.
            advisedMethodField = invocationReq.getParameter().getClass().getSuperclass().getDeclaredField("advisedMethod");
            advisedMethodField.setAccessible(true);
            Method advisedMethod = (Method) advisedMethodField.get(invocationReq.getParameter());
            if (invocationReq.getRequestPayload() == null) {
                // Creates the map on demand so the two puts below have a target.
                invocationReq.setRequestPayload(new HashMap<String, Object>());
            }
            invocationReq.getRequestPayload().put("__NBS_TRANSACTION_OUT_HEADER__", metadata);
            CalveVo.getAgent().getLogger().debug("JBoss EJB: Custom method invoke.");
            String methodName = advisedMethod.getName();
            // e.g. a method bar declared in com.example.Foo gives "com.example.Foo/bar"; overloads
            // share one key because parameter types are left out.
            String key = advisedMethod.getDeclaringClass().getName() + "/" + methodName;
            invocationReq.getRequestPayload().put("__NBS_TRANSACTION_METRIC_KEY__", key);
            CalveVo.getAgent().getLogger().debug("JBoss EJB: RequestMetaData: " + metadata);
        } else if (invocationReq.getParameter().getClass().equals(Invocation.class)) {
            advisedMethodField = invocationReq.getParameter().getClass().getDeclaredField("method");
            advisedMethodField.setAccessible(true);
            Method advisedMethod = (Method) advisedMethodField.get(invocationReq.getParameter());
            // Calls named create get neither the header nor the key.
            if (!advisedMethod.getName().equals("create")) {  //我们排除create方法
                if (invocationReq.getRequestPayload() == null) {
                    invocationReq.setRequestPayload(new HashMap<String, Object>());
                }
                invocationReq.getRequestPayload().put("__NBS_TRANSACTION_OUT_HEADER__", metadata);
                CalveVo.getAgent().getLogger().debug("JBoss EJB: Custom method invoke.");
                String methodName = advisedMethod.getName();
                String key = advisedMethod.getDeclaringClass().getName() + "/" + methodName;
                invocationReq.getRequestPayload().put("__NBS_TRANSACTION_METRIC_KEY__", key);
                CalveVo.getAgent().getLogger().debug("JBoss EJB: RequestMetaData: " + metadata);
            }
        }
        } catch (Exception e) {
            // The request then simply carries no metadata, and the remote call is not broken.
            CalveVo.getAgent().getLogger().debug("JBoss EJB: Unable to add request metadata: " + e);
        }
        return Inspecter.callOriginal();
    }
}
