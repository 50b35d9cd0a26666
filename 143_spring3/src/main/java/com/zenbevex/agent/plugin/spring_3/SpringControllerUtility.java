package com.zenbevex.agent.plugin.spring_3;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Names Spring controller transactions from their request mappings.
 */
public class SpringControllerUtility {

    /**
     * The first path of a mapping, or null when there is no mapping or it has no path.
     */
    public static String getPathValue(RequestMapping mapping) {
        return mapping == null ? null : firstPath(mapping.value());
    }


    /**
     * Joins the class path and the method path and adds the HTTP method, e.g. "/users/{id} (GET)".
     */
    public static String getPath(String rootPath, String methodPath, RequestMethod httpMethod) {
        StringBuilder fullPath = new StringBuilder();
        if (rootPath != null && !rootPath.isEmpty()) {
            fullPath.append(rootPath.endsWith("/") ? rootPath.substring(0, rootPath.length() - 1) : rootPath);
        }
        if (methodPath != null && !methodPath.isEmpty()) {
            if (!methodPath.startsWith("/")) {
                fullPath.append('/');
            }
            fullPath.append(methodPath);
        }
        if (httpMethod != null) {
            fullPath.append(" (").append(httpMethod.name()).append(')');
        }
        return fullPath.toString();
    }

    private static String firstPath(String[]... candidates) {
        for (String[] paths : candidates) {
            if (paths != null && paths.length > 0) {
                return paths[0];
            }
        }
        return null;
    }
}
