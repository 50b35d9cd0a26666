package com.calvevo.agent.tracers;

/** The class, name and descriptor of a traced method. */
public final class ClassMethodSignature {
    private final String className;
    private final String methodName;
    private final String methodDesc;

    public ClassMethodSignature(String className, String methodName, String methodDesc) {
        this.className = className;
        this.methodName = methodName;
        this.methodDesc = methodDesc;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getMethodDesc() {
        return methodDesc;
    }

    @Override
    public String toString() {
        return className + '.' + methodName + methodDesc;
    }
}
