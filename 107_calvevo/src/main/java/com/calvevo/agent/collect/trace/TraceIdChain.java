/*
 * Accumulates id text: the ParamKey constructor seeds it, append (and merge, which delegates to
 * it) adds another chain's text plus a comma, and getValue returns the result.
 */
package com.calvevo.agent.collect.trace;

public class TraceIdChain extends BaseUserInfo {
    private final StringBuilder joinedIds = new StringBuilder();

    public TraceIdChain() {
    }

    public TraceIdChain(ParamKey key) {
        this.joinedIds.append(key.getValue());
    }

    public void append(TraceIdChain other) {
        this.joinedIds.append(other.joinedIds + ",");
    }

    public void merge(TraceIdChain other) {
        append(other);
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getValue() {
        return this.joinedIds.toString();
    }
}
