/*
 * Returns the text between a start marker and the next end marker after it, both non-empty; each
 * missing marker raises its own error type.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.core.extract.error.BetweenFirstNotFoundError;
import com.calvevo.agent.core.extract.error.BetweenSecondNotFoundError;
import com.calvevo.agent.util.StringUtils;

public class BetweenExtractor implements Extractor<String, String> {
	private final String first;
	private final String second;

	public BetweenExtractor(String first, String second) {
		if (StringUtils.isEmpty(first) || StringUtils.isEmpty(second)) {
			throw new IllegalArgumentException();
		}
		this.first = first;
		this.second = second;
	}

	@Override
	public String extract(String s) throws BetweenFirstNotFoundError, BetweenSecondNotFoundError {
		int index1 = s.indexOf(first);
		if (index1 == -1) {
			throw new BetweenFirstNotFoundError();
		}

		// Searching from just past the start marker keeps the two markers from overlapping; for
		// "id=7;" with "id=" and ";", index1 is 0 and index2 is 4, giving "7".
		int index2 = s.indexOf(second, index1 + first.length());
		if (index2 == -1) {
			throw new BetweenSecondNotFoundError();
		}

		return s.substring(index1 + first.length(), index2);
	}

}
