/*
 * Wraps Jersey's server-side resource method dispatch so the current action is named after the
 * resource's runtime class and the dispatched Java method, at framework-high priority. The
 * original dispatch then runs regardless of failures.
 */
package org.glassfish.jersey.server.model.internal;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.lang.reflect.Method;

import javax.ws.rs.ProcessingException;

@Inspect(type = MatchType.ExactClass, originalName = "org.glassfish.jersey.server.model.internal.AbstractJavaResourceMethodDispatcher")
abstract class AbstractJavaResourceMethodDispatcher_Inspected {
    private final Method method = Inspecter.callOriginal();

    @Trace
    final Object invoke(Object resource, Object... args) throws ProcessingException {
        try {
            String name = resource.getClass().getName();
            String methodName = method.getName();
            // For example, class "com.example.UserResource" and method "getUser" give
            // "com.example.UserResource.getUser".
            String pathName = name + "." + methodName;
            AgentProxy.instrumentation.instrument(method,"GlassfishJersey");
            CalveVo.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, true,"RestWebService", pathName);
        }catch (Throwable e){//框架埋点异常不应影响业务执行
            CalveVo.getAgent().getLogger().debug("glassfish jersey AbstractJavaResourceMethodDispatcher invoke Error: {}", e);
        }
        // This runs after the catch, so the resource method is still dispatched when naming fails.
        return Inspecter.callOriginal();
    }
}
