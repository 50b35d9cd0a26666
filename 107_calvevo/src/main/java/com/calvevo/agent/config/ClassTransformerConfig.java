package com.calvevo.agent.config;

/**
 * Switches of the class transformer ({@code class_transformer.*}).
 */
public interface ClassTransformerConfig {

    /** Whether the instrumentation modules packed in the agent are applied. */
    boolean isDefaultInstrumentationEnabled();

    /** Whether the extensions packed in the agent jar ({@code META-INF/extensions}) are applied. */
    boolean isBuiltinExtensionEnabled();
}
