package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.config.bean.UserInfoRules;

import java.util.List;

/**
 * Base for user info rules. fetch delegates to collect, which runs a raw value through the rules
 * extractor.
 */
public abstract class AbstractUserInfoCollector<T> implements Fetcher<T> {
    protected final Extractor<String, String> rules;

    protected AbstractUserInfoCollector(Extractor<String, String> rules) {
        this.rules = rules;
    }

    /**
     * Builds the extractor chain from the configured process steps.
     */
    public AbstractUserInfoCollector(List<UserInfoRules.Process> processList) {
        this(new ChainedExtractor(processList));
    }

    /** The user info this rule finds for the request, or why it found none. */
    public abstract TraceResult collect(T arg);

    @Override
    public TraceResult fetch(T arg) {
        return collect(arg);
    }
}
