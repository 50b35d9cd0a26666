/*
 * Static map from method name to processor, filled once at class load.
 */
package com.calvevo.agent.core.userinfo;

import java.util.HashMap;
import java.util.Map;

public class RuleProcessorRegistry {
	private final static Map<String, RuleProcessor> registry;

	static {
		registry = new HashMap<String, RuleProcessor>();
		registry.put("substring", new SubstringRuleProcessor());
	}

	/**
	 * Exact, case-sensitive match; unknown names give null.
	 */
	public static RuleProcessor lookup(String method) {
		return registry.get(method);
	}
}
