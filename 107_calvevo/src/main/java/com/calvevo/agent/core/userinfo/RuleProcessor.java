/*
 * Transforms an input string according to one configured process.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.config.bean.UserInfoRules;

public interface RuleProcessor {
	String applyRule(UserInfoRules.Process rule, String input);
}
