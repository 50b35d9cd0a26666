/*
 * Names the current agent action after the Spring controller method being run. The body below runs
 * in each method of classes annotated Controller or RestController. It reads the class-level
 * RequestMapping and the first method-level mapping annotation it finds, then turns them into a
 * path and an HTTP verb. SpringControllerUtility combines these into the action name. When neither
 * level yields a path, the name falls back to the simple class name plus the method name.
 */
package com.zenbevex.agent.plugin.spring_4_3;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.InspectAllMethods;
import com.calvevo.api.agent.inspect.InspectWithAnnotation;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@InspectWithAnnotation(annotationClasses = { "org.springframework.stereotype.Controller",
		"org.springframework.web.bind.annotation.RestController" }, type = MatchType.ExactClass, businessCode = true)
public class SpringController_Inspect {
	// InspectAllMethods applies this body to each method of the matched controller classes, and
	// the Inspecter lookups below read the annotations of the class and method it runs in.
	@InspectAllMethods
	@Trace
	private static void instrumentation() {
		try {
			// Without a current action there is nothing to name, so the body does nothing.
			Action action = AgentProxy.getAgent().getAction(false);
			if (action != null) {
				// [RequestMapping, GetMapping, PostMapping, PutMapping,
				// DeleteMapping, PatchMapping]
				RequestMapping rootPathMapping = Inspecter.getClassAnnotation(RequestMapping.class);
				RequestMapping methodPathMapping = Inspecter.getMethodAnnotation(RequestMapping.class);
				GetMapping getMethodPathMapping = Inspecter.getMethodAnnotation(GetMapping.class);
				PostMapping postMethodPathMapping = Inspecter.getMethodAnnotation(PostMapping.class);
				PutMapping putMethodPathMapping = Inspecter.getMethodAnnotation(PutMapping.class);
				DeleteMapping deleteMethodPathMapping = Inspecter.getMethodAnnotation(DeleteMapping.class);
				PatchMapping patchMethodPatgMapping = Inspecter.getMethodAnnotation(PatchMapping.class);
				// ----------获取URL和HTTP请求方法
				String rootPath = SpringControllerUtility.getPathValue(rootPathMapping);
				String methodPath = null;
				RequestMethod httpMethod = null;
				// The checks run in priority order: a method-level RequestMapping beats the
				// verb-specific annotations, and only the first non-null one sets the path and
				// verb. If none is present, methodPath and httpMethod stay null.
				if (methodPathMapping != null) {
					methodPath = SpringControllerUtility.getPathValue(methodPathMapping);
					// A RequestMapping that declares no methods counts as GET. With several
					// methods only the first is used, so {POST, PUT} gives POST.
					httpMethod = RequestMethod.GET;
					RequestMethod[] methods = methodPathMapping.method();
					if (methods != null && methods.length > 0) {
						httpMethod = methods[0];
					}
				} else if (getMethodPathMapping != null) {
					methodPath = SpringControllerUtility.getPathValue(getMethodPathMapping);
					httpMethod = RequestMethod.GET;
				} else if (postMethodPathMapping != null) {
					methodPath = SpringControllerUtility.getPathValue(postMethodPathMapping);
					httpMethod = RequestMethod.POST;
				} else if (putMethodPathMapping != null) {
					methodPath = SpringControllerUtility.getPathValue(putMethodPathMapping);
					httpMethod = RequestMethod.PUT;
				} else if (deleteMethodPathMapping != null) {
					methodPath = SpringControllerUtility.getPathValue(deleteMethodPathMapping);
					httpMethod = RequestMethod.DELETE;
				} else if (patchMethodPatgMapping != null) {
					methodPath = SpringControllerUtility.getPathValue(patchMethodPatgMapping);
					httpMethod = RequestMethod.PATCH;
				}
				// ----------设置动作名称
				if (rootPath == null && methodPath == null) {
					Class<?> targetclass = Inspecter.getTargetClass();
					String methodName = Inspecter.getMethodName();
					action.setActionName(ActionNamePriority.FRAMEWORK_HIGH, false, "SpringController", targetclass.getSimpleName() + "." + methodName);
				} else {
					String fullPath = SpringControllerUtility.getPath(rootPath, methodPath, httpMethod);
					action.setActionName(ActionNamePriority.FRAMEWORK_HIGH, false, "SpringController", fullPath);
				}
			}
		} catch (Exception e) {
			// Failures from annotation lookup or naming are logged at debug level and not
			// rethrown, so they do not reach the controller method.
			CalveVo.getAgent().getLogger().debug(e, "Spring: process controller error: {}", e.getMessage());
		}
	}
}
