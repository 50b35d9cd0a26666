package com.calvevo.agent.core.logging;

import com.calvevo.agent.libs.org.slf4j.Marker;
import com.calvevo.agent.libs.org.slf4j.helpers.BasicMarkerFactory;

/**
 * Markers read by {@link LevelFilter} at the FINE level: FINE events carry the accept marker,
 * FINER/FINEST events the deny marker.
 */
final class LogMarkers {
    static final Marker ACCEPT_MARKER;
    static final Marker DENY_MARKER;

    static {
        BasicMarkerFactory factory = new BasicMarkerFactory();
        ACCEPT_MARKER = factory.getDetachedMarker("FINE");
        DENY_MARKER = factory.getDetachedMarker("FINEST");
    }

    private LogMarkers() {
    }

    /**
     * @return the marker of a java.util.logging level, null for INFO and above
     */
    static Marker forLevel(java.util.logging.Level level) {
        if (level.intValue() >= java.util.logging.Level.CONFIG.intValue()) {
            return null;
        }
        return level.intValue() >= java.util.logging.Level.FINE.intValue() ? ACCEPT_MARKER : DENY_MARKER;
    }
}
