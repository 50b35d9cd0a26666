/*
 * Binds one configured naming rule to a filter chain and a namer chain. The constructor links the
 * action filter to one parameter filter per parameter rule, in config order. It wraps a path namer
 * in a parameter namer and then in a method-suffix namer. match returns a lazy handle that runs
 * the filters only when asked.
 */
package com.calvevo.agent.core.naming;

import com.calvevo.agent.config.ActionNamingRule;
import com.calvevo.agent.config.ActionNamingRule.ActionRuleConfig;
import com.calvevo.agent.config.ActionNamingRule.ParamRuleConfig;
import com.calvevo.agent.config.ActionNamingRule.UriNamingConfig;
import com.calvevo.api.agent.Request;

public class NamingRule {
	
	private String name;
	
	private RuleFilter matcher;
	
	private UriNamer uriNamer;
	
	
	public NamingRule(ActionNamingRule config) {
		this.name = config.getName();
		ActionRuleConfig ruleConfig = config.getActionRule();
		this.matcher = new ActionRuleFilter(ruleConfig);
		RuleFilter filter = this.matcher;
		if (ruleConfig.getParamRules() != null) {
			for (ParamRuleConfig prc : ruleConfig.getParamRules()) {
				RuleFilter f = new ParamRuleFilter(prc);
				filter.setNext(f);
				filter = f;
			}
		}
		
		
		UriNamingConfig namingConfig = config.getUriConfig();
		UriNamer segmentNamer = new PathSegmentNamer(namingConfig);
		UriNamer paramNamer = new ParamNamer(namingConfig, segmentNamer);
		this.uriNamer = new MethodSuffixNamer(namingConfig, paramNamer);
	}
	
	
	public NamingMatch match(final String uri, final Request request) {
		return new NamingMatch() {
			// Caches the filter outcome so repeated isMatched and getResult calls run the chain
			// once; a fresh name is still generated on each getResult call.
			private Boolean matched;
			
			@Override
			public NamingResult getResult() {
				if (!isMatched()) {
					return null;
				}
				String name = uriNamer.generate(uri, request);
				return new NamingResult(NamingRule.this.name, name);
			}
			
			@Override
			public boolean isMatched() {
				if (matched == null) {
					try {
						matched = NamingRule.this.matcher.accept(uri, request);
					} catch (RuntimeException e) {
						// a rule that can't be applied (a pattern that does not compile) matches nothing
						matched = false;
					}
				}
				return matched;
			}
		};
	}
	

	public String getName() {
		return name;
	}
}
