/*
 * Checked extraction error that reports SUBSTRING_BEFORE_NOT_FOUND as its substring failure kind.
 */
package com.calvevo.agent.core.extract.error;

import com.calvevo.agent.collect.trace.SubstringFailure;

public class BeforeNotFoundError extends ExtractionError {

    @Override
    public SubstringFailure errorType() {
        return SubstringFailure.SUBSTRING_BEFORE_NOT_FOUND;
    }
}
