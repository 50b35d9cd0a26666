/*
 * Marker type: a rule is an InjectRule with no members added.
 */
package com.calvevo.agent.inject.rule;

import com.calvevo.agent.inject.match.type.InjectRule;

public interface MatchRule extends InjectRule {
}
