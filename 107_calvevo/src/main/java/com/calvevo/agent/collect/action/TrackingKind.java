/*
 * Tracked item kinds, segment and token; toString gives the lowercase label. TokenCache reports
 * timeouts with TOKEN.
 */
package com.calvevo.agent.collect.action;

public enum TrackingKind {
    SEGMENT("segment"),
    TOKEN("token");

    public final String label;

    private TrackingKind(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
