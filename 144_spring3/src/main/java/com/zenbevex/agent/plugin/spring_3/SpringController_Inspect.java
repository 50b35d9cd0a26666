/*
 * Names the current agent action after the Spring request mapping of the controller method being
 * run. The class-level and method-level RequestMapping annotations give a base path and a method
 * path. These are joined with the HTTP method into one transaction name, which is set at
 * framework-high priority. Any exception is caught and logged at debug level.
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

@InspectWithAnnotation(annotationClasses = "org.springframework.stereotype.Controller", type = MatchType.ExactClass)
public class SpringController_Inspect {

    @InspectWithAnnotation(annotationClasses = "org.springframework.web.bind.annotation.RequestMapping")
    @InspectAllMethods
    @Trace
    private static void instrumentation() {

        try {
            // When no action is current, nothing is read or named.
            Action action = AgentProxy.getAgent().getAction(false);
            if (action != null) {
                RequestMapping baseRequest = (RequestMapping) Inspecter.getClassAnnotation(RequestMapping.class);
                RequestMapping specificRequest = (RequestMapping) Inspecter.getMethodAnnotation(RequestMapping.class);

                String basePath = SpringControllerUtility.getPathValue(baseRequest);
                String path = SpringControllerUtility.getPathValue(specificRequest);
                // Defaults to GET when the method mapping lists no HTTP method; otherwise the
                // first listed is used, so {POST, PUT} gives POST.
                RequestMethod requestMethod = RequestMethod.GET;

                RequestMethod[] requestMethods = specificRequest.method();
                if ((requestMethods != null) && (requestMethods.length > 0)) {
                    requestMethod = requestMethods[0];
                }

                // Naming is skipped only when both paths are null; either path alone is enough.
                if ((basePath == null) && (path == null)) {
                    AgentProxy.getAgent().getLogger().debug("No path was specified for SpringController {}",
                            new Object[]{SpringController_Inspect.class.getName()});
                } else {
                    String transactionName = SpringControllerUtility.getPath(basePath, path, requestMethod);

                    action.setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "SpringController", new String[]{transactionName});
                }

            }
        } catch (Exception e) {
            // Failures are only logged here and never rethrown to the caller.
            CalveVo.getAgent().getLogger().debug(e, "Spring: process controller error: {}", new Object[]{e.getMessage()});
        }
    }

}
