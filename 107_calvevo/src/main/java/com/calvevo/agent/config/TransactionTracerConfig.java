package com.calvevo.agent.config;

import java.util.Set;

/**
 * Settings of cross-application transaction tracing ({@code transaction_tracer.*}).
 */
public interface TransactionTracerConfig {

    boolean isEnabled();

    /** The id secret sent by the collector, of the form {@code prefix|suffix}. */
    String getIdSecret();

    String getIdSecretSuffix();

    boolean matchesPrefix(String prefix);

    /** Classes left uninstrumented for the configured {@code log_transaction_id} mode. */
    Set<String> getInstrumentationExclusions();
}
