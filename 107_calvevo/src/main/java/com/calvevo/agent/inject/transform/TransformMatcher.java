package com.calvevo.agent.inject.transform;

import com.calvevo.agent.inject.match.type.ClassMatch;
import com.calvevo.agent.inject.rule.MatchRule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The handle a transformer is registered under: the rules whose classes it is given. */
public final class TransformMatcher {
    private final List<MatchRule> rules;

    public TransformMatcher(Collection<MatchRule> rules) {
        this.rules = new ArrayList<MatchRule>(rules);
    }

    public ClassMatch.Result match(ClassMatch match) {
        return match.match(rules);
    }

    /** Whether a loaded class is one of those the rules apply to. */
    public boolean matches(Class<?> type) {
        return !match(ClassMatch.of(type)).getMatchedRules().isEmpty();
    }
}
