/*
 * Checked error carrying a rejected invoke chain in its message.
 */
package com.calvevo.agent.core.userinfo;

public class ChainIllegalException extends Exception {

	public ChainIllegalException(String invalidChain) {
		super("The chain[" + invalidChain + "] is illegal");
	}

}
