/*
 * Codes 1 to 4 for why a substring match failed; ParamKey appends the chosen code as the third key
 * segment.
 */
package com.calvevo.agent.collect.trace;

public enum SubstringFailure {
    SUBSTRING_BETWEEN_NOT_FOUND_P1(1),
    SUBSTRING_BETWEEN_NOT_FOUND_P2(2),
    SUBSTRING_BEFORE_NOT_FOUND(3),
    SUBSTRING_AFTER_NOT_FOUND(4);

    private final int code;

    private SubstringFailure(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
