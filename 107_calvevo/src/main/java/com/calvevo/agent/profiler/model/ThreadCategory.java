package com.calvevo.agent.profiler.model;

/**
 * What a sampled thread is to the profile: the {@code type} of its context.
 */
public interface ThreadCategory {

    String getValue();

    /** The categories a profile gives its threads. */
    enum Kind implements ThreadCategory {
        /** A thread of the agent itself. */
        AGENT("agent"),
        /** An application thread running the agent's instrumentation. */
        AGENT_INSTRUMENTATION("agent_instrumentation"),
        /** A thread with a dispatcher's frame: it serves a request. */
        WEB("web"),
        OTHER("other");

        private final String value;

        Kind(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
