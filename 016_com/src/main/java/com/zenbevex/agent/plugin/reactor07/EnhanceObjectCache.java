/*
 * Mutable holder for a single url string, with no logic of its own.
 */
package com.zenbevex.agent.plugin.reactor07;

public class EnhanceObjectCache {
	public String url;
}
