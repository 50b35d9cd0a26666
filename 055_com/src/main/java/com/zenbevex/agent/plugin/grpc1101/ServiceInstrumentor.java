/*
 * Asks the agent to instrument, under the GRPC tag, each method declared by the service object's
 * class, skipping any method that equals a public method of Object.
 */
package com.zenbevex.agent.plugin.grpc1101;

import com.calvevo.agent.proxy.AgentProxy;

import java.lang.reflect.Method;

public class ServiceInstrumentor {

    /**
     * Public methods of Object, read once when the class loads, used as the exclusion list.
     */
    static private Method[] objectMethods = Object.class.getMethods();

    static public void instrument(Object service){
        try{
            for(Method method : service.getClass().getDeclaredMethods()){
                boolean isObj = false;
                for(Method objMethod : objectMethods){
                    if(method.equals(objMethod)){
                        isObj = true;
                        break;
                    }
                }

                if(isObj)
                    continue;

                AgentProxy.instrumentation.instrument(method, "GRPC");
            }
        }catch (Throwable e){
            AgentProxy.getAgent().getLogger().debug(e, "bindService() ERROR : {}", e.getMessage());
        }
    }
}
