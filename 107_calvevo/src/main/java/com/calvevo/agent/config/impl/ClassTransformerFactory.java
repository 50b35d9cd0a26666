package com.calvevo.agent.config.impl;

import com.calvevo.agent.config.BaseConfig;
import com.calvevo.agent.config.ClassTransformerConfig;

import java.util.Map;

/**
 * Builds the {@code class_transformer.*} settings: {@code default_instrumentation.enabled} (true),
 * {@code builtin_extension.enabled} (the value of {@code enable_custom_tracing}).
 */
public final class ClassTransformerFactory extends BaseConfig implements ClassTransformerConfig {
    private final boolean defaultInstrumentationEnabled;
    private final boolean builtinExtensionEnabled;

    private ClassTransformerFactory(Map<String, Object> props, boolean customTracing) {
        super(props, "class_transformer.");
        defaultInstrumentationEnabled = getProperty("default_instrumentation.enabled", true);
        builtinExtensionEnabled = getProperty("builtin_extension.enabled", customTracing);
    }

    public static ClassTransformerConfig create(Map<String, Object> props, boolean customTracing) {
        return new ClassTransformerFactory(props, customTracing);
    }

    @Override
    public boolean isDefaultInstrumentationEnabled() {
        return defaultInstrumentationEnabled;
    }

    @Override
    public boolean isBuiltinExtensionEnabled() {
        return builtinExtensionEnabled;
    }
}
