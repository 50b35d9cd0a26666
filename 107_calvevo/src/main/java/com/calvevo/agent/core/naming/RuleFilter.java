/*
 * Base of a singly linked filter chain; acceptNext forwards to the next filter, and the end of the
 * chain accepts.
 */
package com.calvevo.agent.core.naming;

import com.calvevo.api.agent.Request;

public abstract class RuleFilter {
	

	private RuleFilter next;
	
	public abstract boolean accept(String uri, Request request);
	
	public void setNext(RuleFilter next) {
		this.next = next;
	}
	
	protected boolean acceptNext(String uri, Request request) {
		if (next != null) {
			return next.accept(uri, request);
		}
		return true;
	}
	

}
