/*
 * Found is 1 and not-found is 2, and ParamKey embeds these codes as the second
 * underscore-separated segment of its key text.
 */
package com.calvevo.agent.collect.trace;

/**
 * 标识参数是否找到。
 */
public enum MatchResult {
    FOUND(1),
    NOT_FOUND(2);

    private final int code;

    private MatchResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
