/*
 * Builds an ordered list of substring extractors from configured processes and applies them in
 * sequence, each one's output feeding the next. Processes that cannot be mapped become
 * NullExtractor entries instead of failing construction.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.Agent;
import com.calvevo.agent.config.bean.UserInfoRules;
import com.calvevo.agent.core.extract.error.ExtractionError;

import java.util.ArrayList;
import java.util.List;

public class ChainedExtractor implements Extractor<String, String> {

	private final List<Extractor<String, String>> extractors = new ArrayList<Extractor<String, String>>();

	public ChainedExtractor(List<UserInfoRules.Process> extractorList) {
		if (extractorList != null) {
			for (UserInfoRules.Process process : extractorList) {
				extractors.add(toExtractor(process));
			}
		}
	}

	/**
	 * Method and operator match case-insensitively; an unknown pair yields NullExtractor silently,
	 * while any exception, such as a null method or an empty marker, yields NullExtractor after a
	 * warning.
	 */
	private Extractor<String, String> toExtractor(UserInfoRules.Process process) {
		try {
			if ("SUBSTRING".equals(process.getMethod().toUpperCase())) {
				if ("BETWEEN".equals(process.getOperator().toUpperCase())) {
					return new BetweenExtractor(process.getP1(), process.getP2());
				}

				if ("BEFORE".equals(process.getOperator().toUpperCase())) {
					return new BeforeExtractor(process.getP1());
				}

				if ("AFTER".equals(process.getOperator().toUpperCase())) {
					return new AfterExtractor(process.getP1());
				}
			}
		} catch (Exception e) {
			Agent.logger.warning("The UserInfoRules.Process configure is incorrect. Check the configure of UserInfoRules.Process.");
		}
		return NullExtractor.INSTANCE;
	}

	@Override
	public String extract(String v) throws ExtractionError {
		// With no processes the input is returned unchanged.
		String r = v;
		for (Extractor<String, String> e : extractors) {
			r = e.extract(r);
		}
		return r;
	}
}
