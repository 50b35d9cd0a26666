/*
 * Checks one request parameter or header against a configured value and, only on a match, passes
 * the request to the next filter.
 */
package com.calvevo.agent.core.naming;

import com.calvevo.agent.config.ActionNamingRule.ParamRuleConfig;
import com.calvevo.api.agent.Request;

public class ParamRuleFilter extends RuleFilter {
	
	
	private int paramSource;
	private String paramName;
	private int matchMode;
	private String matchValue;
	

	public ParamRuleFilter(ParamRuleConfig config) {
		this.paramSource = config.getParamSource();
		this.paramName = config.getParamName();
		this.matchMode = config.getMatchMode();
		this.matchValue = config.getMatchValue();
	}
	
	
	@Override
	public boolean accept(String uri, Request request) {
		String[] paramValues = null;
		// Sources 1 and 3 read all parameter values, 2 reads a single header, and any other source
		// leaves the values null so the filter rejects.
		switch (paramSource) {
		case 1:
		case 3:
			paramValues= request.getParameterValues(paramName);
			break;
		case 2:
			String header = request.getHeader(paramName);
			paramValues= new String[]{header};
			break;

		default:
			break;
		}
		
		// A missing header becomes a one-element array holding null, which this check rejects.
		if (paramValues == null || paramValues[0] == null) {
			return false;
		}
		
		// The filter passes when any value matches; mode 0 accepts any present value, and modes
		// outside 0 to 5 never match.
		boolean match = false;
		for (String pv : paramValues) {
			if (this.matchMode == 4 && pv.contains(this.matchValue)) {
				match = true;
				break;
			} else if (this.matchMode == 3 && pv.endsWith(this.matchValue)) {//结尾匹配
				match = true;
				break;
			} else if (this.matchMode == 1 && pv.equals(this.matchValue)) {//完全匹配
				match = true;
				break;
			} else if (this.matchMode == 2 && pv.startsWith(this.matchValue)) {//开始匹配
				match = true;
				break;
			} else if (this.matchMode == 5 && pv.matches(this.matchValue)) {//正则匹配
				match = true;
				break;
			} else if (this.matchMode == 0) {
				match = true;
				break;
			}
		}
		if (!match) {
			return false;
		}
		
		return acceptNext(uri, request);
	}

}
