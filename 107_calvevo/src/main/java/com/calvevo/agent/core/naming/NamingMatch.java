/*
 * Outcome of testing one rule; the result is null unless matched.
 */
package com.calvevo.agent.core.naming;

public interface NamingMatch {
	
	boolean isMatched();
	
	NamingResult getResult();

}
