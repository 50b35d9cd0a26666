/*
 * Decides whether a request fits a rule by its HTTP method and URI, then hands the same URI and
 * request to the next filter in the chain. Any failed check ends the chain with false.
 */
package com.calvevo.agent.core.naming;

import com.calvevo.agent.config.ActionNamingRule.ActionRuleConfig;
import com.calvevo.agent.libs.com.google.common.base.Strings;
import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.Request;

public class ActionRuleFilter extends RuleFilter {
	
	/**
	 * 0 accepts any method; 1 GET, 2 POST, 3 PUT, 4 DELETE and 5 HEAD are checked below, and other
	 * nonzero values only require an extended request.
	 */
	private int httpMethod;
	/**
	 * 1 is equals, 2 starts with, 3 ends with, 4 contains and 5 is a whole-URI regex; other values
	 * skip the URI check.
	 */
	private int matchMode;
	private String matchValue;
	
	public ActionRuleFilter(ActionRuleConfig config) {
		this.httpMethod = config.getHttpMethod();
		this.matchMode = config.getMatchMode();
		this.matchValue = config.getMatchValue();;
	}

	@Override
	public boolean accept(String uri, Request request) {
		if (Strings.isNullOrEmpty(uri)) {
			return false;
		}
		if (this.matchValue == null) {
			return false;
		}
		if (0 != httpMethod && !(request instanceof ExtendedRequest)){
			return false;
		}
		// a plain request is only allowed when any http method matches
		ExtendedRequest eRequest = request instanceof ExtendedRequest ? (ExtendedRequest) request : null;
		// eRequest is non-null whenever httpMethod is nonzero, because the check above already
		// rejected plain requests in that case.
		if (this.httpMethod == 4 && !"DELETE".equalsIgnoreCase(eRequest.getMethod())) {
			return false;
		}
		if (this.httpMethod == 1 && !"GET".equalsIgnoreCase(eRequest.getMethod())) {
			return false;
		}
		if (this.httpMethod == 5 && !"HEAD".equalsIgnoreCase(eRequest.getMethod())) {
			return false;
		}
		if (this.httpMethod == 2 && !"POST".equalsIgnoreCase(eRequest.getMethod())) {
			return false;
		}
		if (this.httpMethod == 3 && !"PUT".equalsIgnoreCase(eRequest.getMethod())) {
			return false;
		}
		
		//判断匹配模式
		if (this.matchMode == 4 && !uri.contains(this.matchValue)) {
			return false;
		}
		if (this.matchMode == 3 && !uri.endsWith(this.matchValue)) {//结尾匹配
			return false;
		}
		if (this.matchMode == 1 && !uri.equals(this.matchValue)) {//完全匹配
			return false;
		}
		if (this.matchMode == 2 && !uri.startsWith(this.matchValue)) {//开始匹配
			return false;
		}
		if (this.matchMode == 5 && !uri.matches(this.matchValue)) {//正则匹配
			return false;
		}
		
		return acceptNext(uri, request);
	}

}
