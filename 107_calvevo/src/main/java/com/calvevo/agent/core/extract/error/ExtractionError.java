/*
 * Checked exception base whose subclasses each name one substring failure kind.
 */
package com.calvevo.agent.core.extract.error;

import com.calvevo.agent.collect.trace.SubstringFailure;

public abstract class ExtractionError extends Exception {

    public abstract SubstringFailure errorType();
}
