/*
 * Returns the text preceding the first occurrence of a fixed non-empty marker, throwing
 * BeforeNotFoundError when the marker is absent.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.core.extract.error.BeforeNotFoundError;
import com.calvevo.agent.util.StringUtils;

public class BeforeExtractor implements Extractor<String, String> {
	private final String before;

	public BeforeExtractor(String before) {
		if (StringUtils.isEmpty(before)) {
			throw new IllegalArgumentException();
		}
		this.before = before;
	}

	@Override
	public String extract(String s) throws BeforeNotFoundError {
		int i = s.indexOf(this.before);
		if (i == -1) {
			throw new BeforeNotFoundError();
		}

		// For "42&x=1" with marker "&", i is 2, giving "42".
		return s.substring(0, i);
	}

}
