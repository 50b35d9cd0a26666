/*
 * Singleton extractor that maps every input to null.
 */
package com.calvevo.agent.core.userinfo;

public enum NullExtractor implements Extractor<String, String> {
	INSTANCE;

	@Override
	public String extract(String arg) {
		return null;
	}

}
