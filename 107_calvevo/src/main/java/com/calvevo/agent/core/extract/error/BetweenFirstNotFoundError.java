/*
 * Checked extraction error reporting SUBSTRING_BETWEEN_NOT_FOUND_P1, the first-part failure kind
 * of a between extraction.
 */
package com.calvevo.agent.core.extract.error;

import com.calvevo.agent.collect.trace.SubstringFailure;

public class BetweenFirstNotFoundError extends ExtractionError {

    @Override
    public SubstringFailure errorType() {
        return SubstringFailure.SUBSTRING_BETWEEN_NOT_FOUND_P1;
    }
}
