package com.zenbevex.agent.plugin.scala;

/**
 * Names Scala Future bodies and callbacks for metrics.
 */
public class FunctionNames {

    /**
     * The last metric segment for a function's class name: the name without the numbers that the
     * compiler appends to anonymous functions and lambdas, e.g. "com.x.Svc$$anonfun$work$1" becomes
     * "com.x.Svc$$anonfun$work", so that one function gives one metric.
     */
    public static String metricName(String className) {
        if (className == null || className.isEmpty()) {
            return "Unknown";
        }
        String name = className;
        int lambda = name.indexOf("$$Lambda$");
        if (lambda >= 0) {
            name = name.substring(0, lambda) + "$$Lambda";
        }
        name = name.replaceAll("(\\$\\d+)+$", "");
        return name.isEmpty() ? "Unknown" : name;
    }
}
