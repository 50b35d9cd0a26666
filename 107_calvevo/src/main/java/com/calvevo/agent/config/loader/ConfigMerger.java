/*
 * Builds the agent's effective configuration by overlaying server response settings on a deep copy
 * of the file map, then handing the result to AgentConfigImpl.create. Server values come from the
 * "config" and "agreementConfig" sub-maps plus a fixed set of top-level response keys. Null values
 * never overwrite file values, and the overlay replaces whole top-level entries rather than
 * merging nested maps.
 */
package com.calvevo.agent.config.loader;

import com.calvevo.agent.c.transport.CompressedJsonWriter;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.config.impl.AgentConfigImpl;
import com.calvevo.agent.libs.com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;

public class ConfigMerger {

    public static AgentConfig buildAgentConfig(Map<String, Object> fileConfigMap, Map<String, Object> serverConfigMap) {
        // Copying first leaves the caller's file map untouched by the overlay.
        Map<String, Object> mergedMap = copyNestedMap(fileConfigMap);
        applyServerConfig(mergedMap, serverConfigMap);
        return AgentConfigImpl.create(mergedMap);
    }

    private static void applyServerConfig(Map<String, Object> targetMap, Map<String, Object> serverConfigMap) {
        if (serverConfigMap == null) {
            return;
        }

        Map<String, Object> mergedConfig = extractConfigMaps(serverConfigMap);
        // Dropping this key keeps the file's transaction_tracer section; server tracer values
        // arrive only through the dotted keys below, which are flat top-level keys, not nested
        // entries.
        mergedConfig.remove("transaction_tracer");

        copyAllEntries(targetMap, mergedConfig);

        // These run after copyAllEntries, so they win over same-named keys from the config maps.
        putIfNotNull("urlRules", serverConfigMap.get("urlRules"), targetMap);
        putIfNotNull("actionNameRules", serverConfigMap.get("actionNameRules"), targetMap);
        putIfNotNull("metricNameRules", serverConfigMap.get("metricNameRules"), targetMap);
        putIfNotNull("hotspotRules", serverConfigMap.get("hotspotRules"), targetMap);
        putIfNotNull("hotspotPeriod", serverConfigMap.get("hotspotPeriod"), targetMap);
        putIfNotNull("transaction_tracer.idSecret", serverConfigMap.get("idSecret"), targetMap);
        putIfNotNull("transaction_tracer.encoding_key", serverConfigMap.get("encoding_key"), targetMap);
        putIfNotNull("transaction_tracer.trusted_account_ids", serverConfigMap.get("trusted_account_ids"), targetMap);
        putIfNotNull("appId", serverConfigMap.get("applicationId"), targetMap);
    }

    public static Map<String, Object> extractConfigMaps(Map<String, Object> serverConfigMap) {
        if (serverConfigMap == null) {
            return Maps.newHashMap();
        }

        Map<String, Object> configMap = null;
        Object configValue = serverConfigMap.get("config");

        // A value equal to CompressedJsonWriter.toNullJson() is treated like a missing entry.
        if (configValue == null || CompressedJsonWriter.toNullJson().equals(configValue)) {

            configMap = Maps.newHashMap();
        } else {

            // The cast map is the server map's own object, so the putAll below and the remove in
            // applyServerConfig change it in place.
            configMap = (Map<String, Object>) configValue;
        }

        Object agreementValue = serverConfigMap.get("agreementConfig");
        Map<String, Object> agreementMap = null;
        if (agreementValue == null || CompressedJsonWriter.toNullJson().equals(agreementValue)) {
            agreementMap = Maps.newHashMap();
        } else {
            agreementMap = (Map<String, Object>) agreementValue;
        }

        // On duplicate keys agreementConfig wins: config {a:1, b:2} and agreement {b:3} give {a:1,
        // b:3}.
        configMap.putAll(agreementMap);

        return configMap;
    }

    private static void copyAllEntries(Map<String, Object> target, Map<String, Object> source) {
        if (source == null || source.keySet().size() <= 0) {
            return;
        }
        // Entries replace whole top-level values: file "x":{a:1} and server "x":{b:2} leave "x" as
        // {b:2}.
        for (String key : source.keySet()) {
            putIfNotNull(key, source.get(key), target);
        }
    }

    private static void putIfNotNull(String key, Object value, Map<String, Object> target) {
        if (value == null) {
            return;
        }
        target.put(key, value);
    }

    public static Map<String, Object> copyNestedMap(Map<String, Object> source) {
        Map<String, Object> copy = Maps.newHashMap();
        if (source == null) {
            return copy;
        }

        for (Map.Entry<String, Object> entry : source.entrySet()) {
            copyValue(entry.getKey(), entry.getValue(), copy);
        }

        return copy;
    }

    private static void copyValue(String key, Object value, Map<String, Object> copy) {
        // Only Map values are copied recursively; lists and other objects stay shared with the
        // source.
        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapValue = (Map<String, Object>) value;
            copy.put(key, copyNestedMap(mapValue));
        } else {
            copy.put(key, value);
        }
    }
}
