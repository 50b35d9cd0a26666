/*
 * Records which Thrift client method starts an outgoing call, and later supplies request metadata
 * to append to that call. On a CALL message, recordThriftCallMethod stores the message name under
 * "ThriftCallMethod" in the current action's agent attributes and instruments the caller's
 * methods. On any other message type it removes that key. captureRequestMetadata needs the key to
 * be set, so recordThriftCallMethod must run first for the same action. Failures are logged at
 * debug level and never thrown.
 */
package com.zenbevex.agent.plugin.thrift05;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.CalveVo;

import java.lang.reflect.Method;
import java.util.Map;

import org.apache.thrift.protocol.TMessage;

public class ThriftUtils {

    /**
     * Any exception yields false, including a value that fails the Boolean cast or a null that
     * fails to unbox.
     */
    public static boolean isTransactionTracerEnabled() {
        try {
            return (Boolean)AgentProxy.getAgent().getConfig().getValue("nbs.transaction_tracer.thrift", false);
        } catch (Exception e) {

        }
        return false;
    }

    public static void recordThriftCallMethod(TMessage message) {
        try {
            Map<String, Object> agentAttributeMap = AgentProxy.getAgent().getAction().getAgentAttributes();
            // A message type of any value other than 1 clears the stored name, so a later
            // captureRequestMetadata returns null.
            if (message.type == 1) {// CALL
                // Only the first CALL in an action records and instruments; the key stays set
                // until a non-CALL message removes it.
                if ((String) agentAttributeMap.get("ThriftCallMethod") ==null) {
                    StackTraceElement[] methods = Thread.currentThread().getStackTrace();
                    if (methods.length > 3) { //0 getStackTrace, 1 recordThriftCallMethod, 2 writeMessageBegin, 3 caller
                        StackTraceElement element = methods[3];
                        String className = element.getClassName();
                        String methodName = element.getMethodName();
                        // Class names ending in "$" are never loaded or instrumented, but the
                        // message name is still stored.
                        if (!className.endsWith("$")) {
                            try { 
                                Class<?> cls = Class.forName(className);
                                Method[] clsMethods = cls.getDeclaredMethods();
                                if (clsMethods != null) {
                                    for (Method method : clsMethods) {
                                        if(method.getName().equals(methodName)){
                                            // Every declared method with the caller's name is
                                            // instrumented under the "thrift" tag, so overloads
                                            // are all included.
                                            AgentProxy.instrumentation.instrument(method,"thrift");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                AgentProxy.getAgent().getLogger().debug("class {} getDeclaredMethods failed : {}",className,e.getMessage());
                            }
                        }
                    }
                    // The name is stored even when the stack was too short or instrumentation
                    // failed.
                    agentAttributeMap.put("ThriftCallMethod", message.name);
                }
            } else {
                agentAttributeMap.remove("ThriftCallMethod");
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "Thrift: write message begin error: {}", e.getMessage());
        }
    }
    
    /**
     * Returns null when the tracer flag is off, there is no traced method, no call name is
     * recorded, or any exception occurs.
     */
    public static String captureRequestMetadata() {
        try {
            Action action = AgentProxy.getAgent().getAction();
            TracedMethod tracedMethod  = (TracedMethod)(Object)action.getTracedMethod();
            if (!isTransactionTracerEnabled() || tracedMethod == null) {
                AgentProxy.getAgent().getLogger().debug("[Thrift0.5]-------------------- ThriftUtils.transactionEnabled():{}, tracedMethod:{}",isTransactionTracerEnabled(),tracedMethod);
                return null;
            }
            Map<String, Object> agentAttributeMap = action.getAgentAttributes();
            if ((String) agentAttributeMap.get("ThriftCallMethod") == null) {
                return null;
            }
            // The metadata is read before the externalId lookup and is returned whatever that
            // lookup does.
            String requestMetadata = action.getTransactionState().getRequestMetadata();
            // The traced method's "getParameter" is called reflectively only while no externalId
            // is cached, so a found value is fetched once per action.
            if (!agentAttributeMap.containsKey("externalId")) {
                try {
                    Object externalId = Invoker.invokeMethodByName(tracedMethod, "getParameter", new Object[]{"externalId"});
                    if (externalId != null) {
                        agentAttributeMap.put("externalId", externalId);
                        AgentProxy.getAgent().getLogger().debug("[Thrift0.5]-------------------- set externalId={}",externalId);
                    } else {
                        AgentProxy.getAgent().getLogger().debug("[Thrift0.5]-------------------- externalId is null");
                    }
                } catch (Exception e) {
                    AgentProxy.getAgent().getLogger().debug("[Thrift0.5]-------------------- find method getParameter failed");
                }
            } else {
                AgentProxy.getAgent().getLogger().debug("[Thrift0.5]-------------------- agentAttributes contains externalId:{}",agentAttributeMap.get("externalId"));
            }
            return requestMetadata;
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "[Thrift0.5]-------------------- Thrift: write field stop error: {}", e.getMessage());
            return null;
        }
    }
}
