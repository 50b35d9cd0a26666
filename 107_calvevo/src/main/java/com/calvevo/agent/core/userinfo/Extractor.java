/*
 * Converts a value of one type into another, failing with ExtractionError.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.core.extract.error.ExtractionError;

public interface Extractor<T, R> {

	R extract(T arg) throws ExtractionError;

}
