package com.calvevo.agent.inject;

/** The classes custom instrumentation may change: not the agent's, the JDK's internals, nor generated proxies. */
public final class ClassNameFilter {
    private static final String[] EXCLUDED = {"com/calvevo/", "java/", "javax/", "sun/", "jdk/", "com/sun/"};

    private ClassNameFilter() {
    }

    public static boolean isTransformable(String className) {
        if (className == null || className.contains("$$") || className.contains("$Proxy")) {
            return false;
        }
        for (String prefix : EXCLUDED) {
            if (className.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
