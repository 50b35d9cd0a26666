/*
 * Rewrites a trace node's label by passing it through each configured process in order, using the
 * processor registered under the process's method name. Missing rules, node, process list or label
 * leave the node untouched.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.trace.TraceNode;
import com.calvevo.agent.config.bean.UserInfoRules;

import java.util.List;

public class RuleApplier {
	public static void applyRules(UserInfoRules rules, TraceNode traceNode) {
		if (rules == null || traceNode == null) {
			return;
		}
		
		final List<UserInfoRules.Process> processList = rules.getProcess();
		if (processList == null) {
			return;
		}

		final String label = traceNode.getLabel();
		if (label == null) {
			return;
		}

		String result = label;

		for (UserInfoRules.Process process : processList) {
			final String method = process.getMethod();

			RuleProcessor ruleProcessor = RuleProcessorRegistry.lookup(method);

			if (ruleProcessor == null) {
				Agent.logger.debug("UserInfo: No processor for " + method);
				continue;
			}

			// Example: "uid=42&x=1" after "uid=" gives "42&x=1", then before "&" gives "42".
			result = ruleProcessor.applyRule(process, result);
		}

		traceNode.setLabel(result);
	}
}
