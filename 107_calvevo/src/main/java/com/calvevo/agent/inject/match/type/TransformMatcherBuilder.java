package com.calvevo.agent.inject.match.type;

import com.calvevo.agent.inject.rule.MatchRule;
import com.calvevo.agent.inject.transform.TransformMatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Makes the matcher a transformer registers with: the rules whose classes it transforms. */
public final class TransformMatcherBuilder {
    private final List<MatchRule> rules = new ArrayList<MatchRule>();

    private TransformMatcherBuilder() {
    }

    public static TransformMatcherBuilder newBuilder() {
        return new TransformMatcherBuilder();
    }

    public TransformMatcherBuilder addRules(MatchRule... rules) {
        this.rules.addAll(Arrays.asList(rules));
        return this;
    }

    public TransformMatcher build() {
        return new TransformMatcher(rules);
    }
}
