/*
 * Weaves into Jersey's server-side resource method dispatcher. Before each resource call it names
 * the current action "RestWebService" with className.methodName at FRAMEWORK_HIGH priority, and
 * registers the Java method for instrumentation under "GlassfishJersey". Errors are logged at
 * debug level and swallowed, then the dispatcher's own invoke runs.
 */
package org.glassfish.jersey.server.model.internal;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.lang.reflect.Method;

import javax.ws.rs.ProcessingException;

@Inspect(
        type = MatchType.ExactClass,
        originalName = "org.glassfish.jersey.server.model.internal.AbstractJavaResourceMethodDispatcher"
)
abstract class AbstractJavaResourceMethodDispatcher_Inspected {
    /**
     * Bound to the dispatcher's own field holding the resource method it calls.
     */
    private final Method method = Inspecter.callOriginal();

    final Object invoke(Object resource, Object... parameterValues) throws ProcessingException {
        try{
            // Uses the resource's runtime class, so a subclass name appears. A null resource
            // throws here and is caught below.
            String className = resource.getClass().getName();
            String methodName=method.getName();
            String txName=className+"."+methodName;
            CalveVo.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH,true,"RestWebService",new String[]{txName});
            AgentProxy.instrumentation.instrument(method,"GlassfishJersey");
        }catch (Throwable e){
            CalveVo.getAgent().getLogger().debug("glassfish jersey AbstractJavaResourceMethodDispatcher invoke Error: {}",e);
        }
        // Runs even if naming failed.
        return Inspecter.callOriginal();
    }
}
