/*
 * Instruments every method of classes annotated exactly with Spring's Controller or
 * RestController, so that the current action is named from the request mappings. If neither the
 * class nor the method mapping yields a path, the name falls back to SimpleClassName.methodName.
 * Otherwise it combines both paths with the first declared HTTP method, defaulting to GET.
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

/**
 * Class description: 切入[@RestController][@Controller]修饰类
 * 目的是[修改Action名称]
 *
 */
@InspectWithAnnotation(type = MatchType.ExactClass, annotationClasses = { "org.springframework.stereotype.Controller",
		"org.springframework.web.bind.annotation.RestController" }, businessCode = true)
public class SpringController_Inspect {

	@InspectAllMethods
	@Trace
	private static void instrumentation() {
		try {
			// Only an existing action is renamed; if there is none, the hook does nothing.
			Action action = AgentProxy.getAgent().getAction(false);
			if (action != null) {
				RequestMapping rootMapping = Inspecter.getClassAnnotation(RequestMapping.class);
				RequestMapping methodMapping = Inspecter.getMethodAnnotation(RequestMapping.class);
				String root = SpringControllerUtility.getPathValue(rootMapping);
				String method = SpringControllerUtility.getPathValue(methodMapping);

				// The fallback name, for example OrderController.list, is set with false, while
				// the path-based branch passes true.
				if (root == null && method == null) {
					Class<?> clazz = Inspecter.getTargetClass();
					String className = clazz.getSimpleName();
					String methodName = Inspecter.getMethodName();
					action.setActionName(ActionNamePriority.FRAMEWORK_HIGH, false, "SpringController",
							new String[] { className + "." + methodName });
				} else {
					// GET is used when the mapping lists no methods; when it lists several, only
					// the first counts.
					RequestMethod httpMethod = RequestMethod.GET;
					RequestMethod[] methods = methodMapping.method();
					if (methods != null && methods.length > 0) {
						httpMethod = methods[0];
					}
					String actionName = SpringControllerUtility.getPath(root, method, httpMethod);
					action.setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "SpringController",
							new String[] { actionName });
				}
			}

		} catch (Exception e) {
			// Any exception is logged at debug level and swallowed rather than propagated from
			// this hook.
			CalveVo.getAgent().getLogger().debug(e, "Spring: process controller error.");
		}
	}
}
