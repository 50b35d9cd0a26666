package com.calvevo.agent.service;

import com.calvevo.agent.config.AgentConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Decides which custom and request attributes an application's traces carry, per its configuration:
 * {@code attribute_collection.enabled} switches both, {@code ignored_params} names parameters left out,
 * {@code max_request_parameter_size} caps a request parameter's value and
 * {@code custom_attribute_size_limit} caps the characters of all attributes together.
 */
public class AttributesService {
    private static final String REQUEST_PARAMETER_PREFIX = "request.parameters.";

    /** Whether the application's traces carry the custom attributes the API and the rules add. */
    public boolean isCustomParametersEnabled(String appName) {
        return config(appName).isAttributeCollectionEnabled();
    }

    /** Whether the application's traces carry the parameters of the requests. */
    public boolean isRequestParametersEnabled(String appName) {
        return config(appName).isAttributeCollectionEnabled();
    }

    /**
     * The attributes the application may send: without the ignored ones, request parameter values cut
     * to their maximal size, and no more attributes than fit the size limit and the count limit.
     */
    public Map<String, Object> filterAttributes(String appName, Map<String, ? extends Object> attributes) {
        AgentConfig config = config(appName);
        Set<String> ignored = config.getIgnoredParams();
        int maxValueSize = config.getMaxRequestParameterSize();
        int sizeLeft = config.getCustomAttributeSizeLimit();
        int countLeft = config.getDefaultParamLimit();
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, ? extends Object> attribute : attributes.entrySet()) {
            String name = attribute.getKey();
            Object value = attribute.getValue();
            if (name == null || value == null || ignored.contains(name)) {
                continue;
            }
            boolean requestParameter = name.startsWith(REQUEST_PARAMETER_PREFIX);
            if (requestParameter && ignored.contains(name.substring(REQUEST_PARAMETER_PREFIX.length()))) {
                continue;
            }
            if (requestParameter && value instanceof String && ((String) value).length() > maxValueSize) {
                value = ((String) value).substring(0, maxValueSize);
            }
            int size = name.length() + String.valueOf(value).length();
            if (size > sizeLeft || countLeft == 0) {
                continue;
            }
            sizeLeft -= size;
            countLeft--;
            result.put(name, value);
        }
        return result;
    }

    private static AgentConfig config(String appName) {
        return AgentServices.getConfigService().getConfig(appName);
    }
}
