/*
 * Instruments every method of classes carrying Spring's Controller annotation, matched as an exact
 * class, to name the agent's current action. The name comes from the class-level and method-level
 * RequestMapping paths plus an HTTP method; when neither yields a path, it falls back to the class
 * simple name and method name. Any failure is logged at debug level and swallowed.
 */
package com.zenbevex.agent.plugin.spring_3;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.InspectAllMethods;
import com.calvevo.api.agent.inspect.InspectWithAnnotation;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@InspectWithAnnotation(annotationClasses = {"org.springframework.stereotype.Controller"}, type = MatchType.ExactClass, businessCode = true)
public class SpringController_Inspect {

    @InspectAllMethods
    @Trace
    private static void instrumentation() {
        try {
            Action action = AgentProxy.getAgent().getAction(false);
            // Nothing is named when the agent returns no action.
            if (action != null) {
                RequestMapping rootPathMapping = Inspecter.getClassAnnotation(RequestMapping.class);
                RequestMapping methodPathMapping = Inspecter.getMethodAnnotation(RequestMapping.class);
                String rootPath = SpringControllerUtility.getPathValue(rootPathMapping);
                String methodPath = SpringControllerUtility.getPathValue(methodPathMapping);
                // Both paths absent, e.g. OrderController.list, gives the name
                // "OrderController.list".
                if (rootPath == null && methodPath == null) {
                    Class<?> targetClass = Inspecter.getTargetClass();
                    String methodName = Inspecter.getMethodName();
                    action.setActionName(ActionNamePriority.FRAMEWORK_HIGH, false, "SpringController", new String[] {targetClass.getSimpleName() + "." + methodName});
                } else {
                    // GET is used when the method mapping lists no HTTP methods; otherwise only
                    // the first counts, so {POST, PUT} gives POST.
                    RequestMethod httpMethod = RequestMethod.GET;
                    RequestMethod[] methods = methodPathMapping.method();
                    if (methods != null && methods.length > 0) {
                        httpMethod = methods[0];
                    }
                    String fullPath = SpringControllerUtility.getPath(rootPath, methodPath, httpMethod);
                    action.setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "SpringController", new String[] {fullPath});
                }
            }
        } catch (Exception e) {
            // The exception is logged with its message and not rethrown.
            CalveVo.getAgent().getLogger().debug(e, "Spring: process controller error: {}", new Object[] {e.getMessage()});
        }
    }
}
