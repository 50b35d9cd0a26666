/*
 * Returns the text following the first occurrence of a fixed non-empty marker, throwing
 * AfterNotFoundError when the marker is absent.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.core.extract.error.AfterNotFoundError;
import com.calvevo.agent.util.StringUtils;

public class AfterExtractor implements Extractor<String, String> {
	private final String after;

	public AfterExtractor(String after) {
		if (StringUtils.isEmpty(after)) {
			throw new IllegalArgumentException();
		}
		this.after = after;
	}

	@Override
	public String extract(String uri) throws AfterNotFoundError {
		int i = uri.indexOf(after);
		if (i == -1) {
			throw new AfterNotFoundError();
		}

		// For "/u/42" with marker "/u/", i is 0, giving "42".
		return uri.substring(i + after.length());
	}

}
