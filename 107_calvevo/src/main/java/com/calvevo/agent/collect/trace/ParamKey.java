/*
 * Builds a key string from enum codes joined by underscores: source code 7 alone gives "7_2" (not
 * found), and source 7 with SubstringFailure code 4 gives "7_1_4".
 */
package com.calvevo.agent.collect.trace;

public class ParamKey {
    private String value;

    public ParamKey(String value) {
        this.value = value;
    }

    public ParamKey(ParamSource source) {
        this(source.getCode() + "_" + MatchResult.NOT_FOUND.getCode());
    }

    public ParamKey(ParamSource source, SubstringFailure failure) {
        this(source.getCode() + "_" + MatchResult.FOUND.getCode() + "_" + failure.getCode());
    }

    public String getValue() {
        return this.value;
    }
}
