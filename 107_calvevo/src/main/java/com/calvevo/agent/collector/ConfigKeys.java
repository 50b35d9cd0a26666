/*
 * Names of the keys read from collector responses and config change maps.
 */
package com.calvevo.agent.collector;

public class ConfigKeys {

	public static final String COLLECTOR_SERVER = "collector.server";
	public static final String AGENT_ENABLED = "agent_enabled";
	public static final String CONFIG = "config";
}
