/*
 * Holds an ordered list of naming rules built from one rules config and picks the first rule that
 * matches a request. Engines are built on demand through getEngine. They are kept in a static
 * cache keyed by the config object and dropped after two minutes without access.
 */
package com.calvevo.agent.core.naming;

import com.calvevo.agent.Agent;
import com.calvevo.agent.config.ActionNamingRule;
import com.calvevo.agent.config.ActionNamingRules;
import com.calvevo.agent.libs.com.google.common.cache.CacheBuilder;
import com.calvevo.agent.libs.com.google.common.cache.CacheLoader;
import com.calvevo.agent.libs.com.google.common.cache.LoadingCache;
import com.calvevo.api.agent.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NamingRuleEngine {
	
	
	private static LoadingCache<ActionNamingRules, NamingRuleEngine> engineCache =
			CacheBuilder.newBuilder().expireAfterAccess(2, TimeUnit.MINUTES).build(
					new CacheLoader<ActionNamingRules, NamingRuleEngine>() {
						@Override
						public NamingRuleEngine load(ActionNamingRules key) throws Exception {
							return new NamingRuleEngine(key);
						}
					});
	
	private final NamingMatch noMatch = new NamingMatch() {
		@Override
		public NamingResult getResult() {
			return null;
		}
		@Override
		public boolean isMatched() {
			return false;
		}
	};
	
	private List<NamingRule> rules = new ArrayList<NamingRule>();
	
	public NamingRuleEngine(ActionNamingRules ruleConfigs) {
		for (ActionNamingRule rule : ruleConfigs) {
			rules.add(new NamingRule(rule));
		}
	}
	
	/*
	 * 获取uri对应的规则生成的名称
	 */
	public NamingMatch match(String uri, Request request) {
		Agent.logger.debug("ActionNamingRuleEngine.match start match uri:{}", uri);
		// With no rules, noMatch is returned. Otherwise, when none match, the last rule's
		// unmatched handle is returned, which also yields a null result.
		NamingMatch r = noMatch;
		try {
			for (NamingRule rule : rules) {
				r = rule.match(uri, request);
				if (r.isMatched()) {
					break;
				}
			}
		} catch (Exception e) {
			// On an exception the loop stops, and whichever handle was last assigned is returned.
			Agent.logger.debug("ActionNamingRuleEngine.match failed, error:{}", e.getMessage());
		}
		return r;
	}
	
	

	public static NamingRuleEngine getEngine(ActionNamingRules ruleList) {
		try {
			return engineCache.get(ruleList);
		} catch (Exception e) {
			Agent.logger.error("ActionNamingRuleEngine.getEngine failed, err: {}", e.getMessage());
		}
		// Callers get null when building or loading the engine fails.
		return null;
	}
	

}
