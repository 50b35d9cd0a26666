package com.calvevo.agent.core.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns parameters grouped by prefix ({@code "request.parameters." -> {name -> value}}) into one
 * map of prefixed names ({@code "request.parameters.name" -> value}).
 */
public final class ParameterFlattener {

    private ParameterFlattener() {
    }

    /** The parameters of the groups whose prefix starts with {@code prefix}, each named by its group's prefix and its own name. */
    public static Map<String, Object> flatten(Map<String, Map<String, String>> groups, String prefix) {
        Map<String, Object> result = new HashMap<String, Object>();
        if (groups == null) {
            return result;
        }
        for (Map.Entry<String, Map<String, String>> group : groups.entrySet()) {
            String groupPrefix = group.getKey();
            if (groupPrefix == null || group.getValue() == null || !groupPrefix.startsWith(prefix)) {
                continue;
            }
            for (Map.Entry<String, String> parameter : group.getValue().entrySet()) {
                result.put(groupPrefix + parameter.getKey(), parameter.getValue());
            }
        }
        return result;
    }
}
