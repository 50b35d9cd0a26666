/*
 * Tags each outgoing JBoss remoting call with the current transaction's request metadata and a
 * metric key, then lets the original invoke run. The target Method is read by reflection from the
 * invocation parameter, and the key is built as its declaring class name, a slash and the method
 * name. Only parameters whose exact class is StatefulRemoteInvocation or Invocation are tagged,
 * and Invocation calls named "create" are skipped.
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

@SuppressWarnings("deprecation")
@Inspect(type=MatchType.BaseClass)
public class MicroRemoteClientInvoker {

    @Trace
    public Object invoke(InvocationRequest invocationRequest) throws Throwable{
        try {
            // The metadata is read once, before the type checks, so both branches send the same
            // value; if this call throws, the catch below skips tagging entirely.
            String requestMetadata = AgentProxy.getAgent().getAction().getTransactionState().getRequestMetadata();
            Field method=null;
            // 1. stateful remote invocation
            if(invocationRequest.getParameter().getClass().equals(
              StatefulRemoteInvocation.class)){
                // The field is looked up on the superclass because getDeclaredField only sees
                // fields declared by that exact class, not inherited ones.
                method = invocationRequest.getParameter().getClass().
                  getSuperclass().getDeclaredField("advisedMethod");
                method.setAccessible(true);
                Method m=(Method)method.get(invocationRequest.getParameter());
                // The payload map is created on demand so the put calls below cannot hit a null
                // map.
                if(invocationRequest.getRequestPayload()==null){
                      invocationRequest.setRequestPayload(new HashMap());
                }

                invocationRequest.getRequestPayload().put(
                  "__NBS_TRANSACTION_OUT_HEADER__", requestMetadata);
                CalveVo.getAgent().getLogger().debug("JBoss EJB: Custom method invoke." );
                String methodName = m.getName();

                // For example, a method find declared in com.example.Cart gives the key
                // "com.example.Cart/find".
                String sbName = m.getDeclaringClass().getName() + "/" + methodName;
                invocationRequest.getRequestPayload().put(
                  "__NBS_TRANSACTION_METRIC_KEY__",sbName);
                CalveVo.getAgent().getLogger().debug("JBoss EJB: RequestMetaData: " + requestMetadata );
            }
            // 2. plain Invocation; "create" calls are not tagged
            else if(invocationRequest.getParameter().getClass().equals(
              Invocation.class)){
                method = invocationRequest.getParameter().getClass().
                    getDeclaredField("method");
                method.setAccessible(true);
                Method m=(Method)method.get(invocationRequest.getParameter());
                // Calls named create get no header or metric key and pass through untouched.
                if(!m.getName().equals("create")){
                    if(invocationRequest.getRequestPayload()==null){
                        invocationRequest.setRequestPayload(new HashMap());
                    }

                    invocationRequest.getRequestPayload().put(
                      "__NBS_TRANSACTION_OUT_HEADER__", requestMetadata);
                    CalveVo.getAgent().getLogger().debug("JBoss EJB: Custom method invoke." );
                    String methodName = m.getName();
                    String sbName = m.getDeclaringClass().getName() + "/" + methodName;
                    invocationRequest.getRequestPayload().put(
                      "__NBS_TRANSACTION_METRIC_KEY__", sbName);
                    CalveVo.getAgent().getLogger().debug("JBoss EJB: RequestMetaData: " + requestMetadata );
                }
            }
        }catch(Throwable e){
            // Every failure, including reflection errors, is logged at debug level and swallowed,
            // so the original invoke always runs.
            AgentProxy.getAgent().getLogger().
                    debug(e, "MicroRemoteClientInvoker invoke() ERROR : {}", e.getMessage());
        }
        // The original call runs after the payload changes, so the header and key travel with the
        // request.
        return Inspecter.callOriginal();
    }
}
