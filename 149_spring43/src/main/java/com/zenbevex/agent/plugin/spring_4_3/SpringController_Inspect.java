/*
 * Names the current agent action after the Spring controller endpoint being invoked. The
 * annotations on the class and on instrumentation() list the controller stereotypes and the six
 * request-mapping annotations that are matched. The body reads the class-level @RequestMapping for
 * a root path, and the first method-level mapping found for a method path and HTTP verb.
 * SpringControllerUtility turns these into one name, which is set with FRAMEWORK_HIGH priority.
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

@InspectWithAnnotation(annotationClasses={
		"org.springframework.stereotype.Controller",
		"org.springframework.web.bind.annotation.RestController"},type=MatchType.ExactClass)

public class SpringController_Inspect {
	@InspectWithAnnotation(annotationClasses={
			"org.springframework.web.bind.annotation.RequestMapping",
			"org.springframework.web.bind.annotation.GetMapping",
			"org.springframework.web.bind.annotation.PostMapping",
			"org.springframework.web.bind.annotation.PutMapping",
			"org.springframework.web.bind.annotation.DeleteMapping",
			"org.springframework.web.bind.annotation.PatchMapping"})
	@InspectAllMethods
	@Trace
	private static void instrumentation(){
		try{
			Action action = AgentProxy.getAgent().getAction(false);
			// Without an action there is nothing to rename, so all annotation lookups are skipped.
			if(action != null){
				RequestMapping rootPathMapping = (RequestMapping) Inspecter.getClassAnnotation(RequestMapping.class);
				RequestMapping methodPathMapping = (RequestMapping) Inspecter.getMethodAnnotation(RequestMapping.class);
				GetMapping getMethodPathMapping = (GetMapping) Inspecter.getMethodAnnotation(GetMapping.class);
				PostMapping postMethodPathMapping = (PostMapping) Inspecter.getMethodAnnotation(PostMapping.class);
				PutMapping putMethodPathMapping = (PutMapping) Inspecter.getMethodAnnotation(PutMapping.class);
				DeleteMapping deleteMethodPathMapping = (DeleteMapping) Inspecter.getMethodAnnotation(DeleteMapping.class);
				PatchMapping patchMethodPatgMapping = (PatchMapping) Inspecter.getMethodAnnotation(PatchMapping.class);
				// A null root path is normalised to "" so the length check and the path building
				// below need no null guard.
				String rootPath = SpringControllerUtility.getPathValue(rootPathMapping);
				if(rootPath == null ){
					rootPath = "";
				}
				String methodPath = null;
				RequestMethod httpMethod = null;
				// Only the first mapping found is used, in this fixed order: @RequestMapping, then
				// GET, POST, PUT, DELETE, PATCH.
				if(methodPathMapping != null){
					methodPath = SpringControllerUtility.getPathValue(methodPathMapping);
					// @RequestMapping without an explicit method is reported as GET
					httpMethod = RequestMethod.GET;
					// Only the first declared verb is reported. For example, method={POST, PUT} is
					// named as POST, and an empty array keeps the GET default.
					RequestMethod[] methods = methodPathMapping.method();
					if(methods != null && methods.length > 0){
						httpMethod = methods[0];
					}					
				}else if(getMethodPathMapping != null){
					methodPath = SpringControllerUtility.getPathValue(getMethodPathMapping);
					httpMethod = RequestMethod.GET;
				}else if(postMethodPathMapping != null){
					methodPath = SpringControllerUtility.getPathValue(postMethodPathMapping);
					httpMethod = RequestMethod.POST;
				}else if(putMethodPathMapping != null){
					methodPath = SpringControllerUtility.getPathValue(putMethodPathMapping);
					httpMethod = RequestMethod.PUT;
				}else if(deleteMethodPathMapping != null){
					methodPath = SpringControllerUtility.getPathValue(deleteMethodPathMapping);
					httpMethod = RequestMethod.DELETE;
				}else if(patchMethodPatgMapping != null){
					methodPath = SpringControllerUtility.getPathValue(patchMethodPatgMapping);
					httpMethod = RequestMethod.PATCH;
				}
				// With neither a root path nor a method path there is nothing to name, so the code
				// only logs. The second branch also skips naming when the method has none of the
				// six mappings, because methodPath and httpMethod both stay null.
				if(rootPath.length() == 0  && methodPath == null){					
					AgentProxy.getAgent().getLogger().debug("No path was specified for SpringController {}",SpringController_Inspect.class.getName());
				}else if(methodPath != null || httpMethod != null){
					// For example, root "/api" with @GetMapping("/users") passes ("/api",
					// "/users", GET). A missing method path is passed as "".
					String fullPath = SpringControllerUtility.getPath(rootPath, methodPath == null ? "" : methodPath, httpMethod);
					action.setActionName(ActionNamePriority.FRAMEWORK_HIGH,true,"SpringController",fullPath);
				}
			}
		}catch(Exception e){
			// Failures are logged at debug level and swallowed, so naming errors do not propagate
			// from this block.
			CalveVo.getAgent().getLogger().debug(e, "Spring: process controller error: {}",e.getMessage());
		}
	}
}
