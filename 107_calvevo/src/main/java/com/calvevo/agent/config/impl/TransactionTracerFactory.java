package com.calvevo.agent.config.impl;

import com.calvevo.agent.config.BaseConfig;
import com.calvevo.agent.config.TransactionTracerConfig;
import com.calvevo.agent.libs.com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Settings are read under "transaction_tracer.".
 */
public final class TransactionTracerFactory extends BaseConfig implements TransactionTracerConfig {
    public static final boolean DEFAULT_ENABLED = true;
    private final boolean enabled;
    private final String idSecret;
    private final String logTransactionIdSetting;
    private Set<String> instrumentationExclusions;


    private TransactionTracerFactory(Map<String, Object> props) {
        super(props, "transaction_tracer.");
        enabled = readEnabled();
        idSecret = getProperty("idSecret");
        // Defaults to "pattern".
        logTransactionIdSetting = getPropertyOrDefault(LOG_TRANSACTION_ID_KEY,PATTERN_MODE);
        // Must run after logTransactionIdSetting is assigned, because it selects the exclusion set
        // from it.
        configureExclusions(logTransactionIdSetting);
    }

    private boolean readEnabled() {
        // An explicit "enabled" wins. Otherwise the "transaction_tracer" key is used, then true.
        Boolean l_enabled = getProperty("enabled");
        if (l_enabled != null) {
            return l_enabled;
        } else {
            return getPropertyOrDefault("transaction_tracer", DEFAULT_ENABLED);
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getIdSecret() {
        return idSecret;
    }

    // the id secret has the form "prefix|suffix"
    @Override
    public String getIdSecretSuffix() {
        // Splits at the first "|". "abc|x|y" gives "x|y". "|xyz" (delimiter at 0) and a secret
        // with no "|" both give null.
        if (getIdSecret() != null) {
            int delimiterIndex = idSecret.indexOf("|");
            if (delimiterIndex > 0) {
                return idSecret.substring(delimiterIndex + 1);
            }
        }
        return null;
    }

    @Override
    public boolean matchesPrefix(String prefix) {
        // The part before the first "|" must equal prefix exactly. "abc|xyz" matches "abc". A null
        // prefix never matches.
        if (getIdSecret() != null) {
            int delimiterIndex = idSecret.indexOf("|");
            return delimiterIndex > 0
                    && idSecret.substring(0, delimiterIndex).equals(prefix);
        }
        return false;
    }

    static TransactionTracerConfig create(Map<String, Object> properties) {
        if (properties == null) properties = Collections.emptyMap();
        return new TransactionTracerFactory(properties);
    }

    private void configureExclusions(String type) {
        // The mode is compared ignoring case. Any other value leaves instrumentationExclusions
        // null.
        if (PATTERN_MODE.equalsIgnoreCase(type)) instrumentationExclusions = Sets.newHashSet("^org/apache/log4j/spi/LoggingEvent","^org/apache/logging/log4j/message/SimpleMessage","^ch/qos/logback/classic/spi/LoggingEvent");
        else if (MESSAGE_MODE.equalsIgnoreCase(type)) instrumentationExclusions = Sets.newHashSet("^org/apache/log4j/helpers/PatternParser","^org/apache/logging/log4j/core/config/plugins/processor/PluginCache","^ch/qos/logback/classic/LoggerContext");
    }

    @Override
    public Set<String> getInstrumentationExclusions() {
        // Null when log_transaction_id is neither "pattern" nor "message".
        return instrumentationExclusions;
    }

    private static final String PATTERN_MODE = "pattern";
    private static final String MESSAGE_MODE = "message";
    private static final String LOG_TRANSACTION_ID_KEY = "log_transaction_id";


}
