package com.calvevo.agent.stats;

/** The recorded values of one instrumented method, named after it. */
public class MethodStats extends MetricStats {
    public MethodStats(String methodName, Class<?>[] parameterTypes) {
        super(methodName);
    }
}
