/*
 * Names the current agent action after the Spring controller route that handles the call. The body
 * reads the RequestMapping on the enclosing class and on the method, turns each into a path
 * through SpringControllerUtility, and picks an HTTP method. It then joins these into one name and
 * sets it at FRAMEWORK_HIGH priority. Nothing happens when there is no current action, and any
 * exception is logged only at debug level, so it stays inside this method.
 */
package com.zenbevex.agent.plugin.spring_4_0;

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

@InspectWithAnnotation(type = MatchType.ExactClass, annotationClasses = {
        "org.springframework.stereotype.Controller",
        "org.springframework.web.bind.annotation.RestController" })
public class SpringController_Inspect
{

    @InspectWithAnnotation(annotationClasses = { "org.springframework.web.bind.annotation.RequestMapping" })
    @InspectAllMethods
    @Trace
    private static void instrumentation()
    {
        try
        {
            // getAction(false) may return null, and with no action there is nothing to name.
            final Action action = AgentProxy.getAgent().getAction(false);
            if (action == null)
            {
                return;
            }
            
            // The class mapping gives the root path and the method mapping gives the sub-path;
            // either path may come back null, which is checked below.
            RequestMapping rootPathMapping = (RequestMapping) Inspecter.getClassAnnotation(RequestMapping.class);
            RequestMapping methodPathMapping = (RequestMapping) Inspecter.getMethodAnnotation(RequestMapping.class);
            String rootPath = SpringControllerUtility.getPathValue(rootPathMapping);
            String methodPath = SpringControllerUtility.getPathValue(methodPathMapping);
            // Defaults to GET unless the mapping names at least one method
            RequestMethod httpMethod = RequestMethod.GET;
            RequestMethod[] methods = methodPathMapping.method();
            if (methods != null && methods.length > 0)
            {
                // Only the first listed method is used, so a mapping that lists GET and POST is
                // named with GET.
                httpMethod = methods[0];
            }
            
            if (rootPath == null && methodPath == null)
            {
                CalveVo.getAgent()
                        .getLogger()
                        .debug("No path was specified for SpringController {}",
                                SpringController_Inspect.class.getName());
            } else
            {
                // Either part alone is enough here, and getPath receives a null part as it is.
                final String fullPath = SpringControllerUtility.getPath(rootPath, methodPath, httpMethod);
                action.setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "SpringController", fullPath);
            }
        } catch (Exception e)
        {
            CalveVo.getAgent().getLogger().debug(e, "Spring: process controller error.");
        }
    }
}
