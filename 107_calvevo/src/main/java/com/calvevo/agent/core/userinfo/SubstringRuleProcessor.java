/*
 * Applies a before, after or between substring cut to a string; unlike the Extractor classes,
 * every failure, such as an empty marker, a missing marker or an unrecognized operator, returns
 * the input unchanged instead of throwing.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.config.bean.UserInfoRules;
import com.calvevo.agent.util.StringUtils;

public class SubstringRuleProcessor implements RuleProcessor {
	@Override
	public String applyRule(UserInfoRules.Process rule, String input) {
		if (StringUtils.isEmpty(input)) {
			return input;
		}

		final String operator = rule.getOperator();
		final String p1 = rule.getP1();
		final String p2 = rule.getP2();

		// Operators match only in lower case; "BEFORE" falls through to the unchanged return.
		if ("before".equals(operator)) {
			if (StringUtils.isEmpty(p1)) {
				return input;
			}
			final int i = input.indexOf(p1);
			if (i == -1) {
				return input;
			}
			return input.substring(0, i);
		} else if ("after".equals(operator)) {
			if (StringUtils.isEmpty(p1)) {
				return input;
			}
			final int i = input.indexOf(p1);
			if (i == -1) {
				return input;
			}
			return input.substring(i + p1.length());
		} else if ("between".equals(operator)) {
			if (StringUtils.isEmpty(p1) || StringUtils.isEmpty(p2)) {
				return input;
			}
			final int i1 = input.indexOf(p1);
			// the end marker is searched only after the start marker
			final int i2 = i1 == -1 ? -1 : input.indexOf(p2, i1 + p1.length());

			if (i1 == -1 || i2 == -1) {
				return input;
			}

			// For "a[b]c" with "[" and "]", i1 is 1 and i2 is 3, giving "b".
			return input.substring(i1 + p1.length(), i2);
		}
		return input;
	}
}
