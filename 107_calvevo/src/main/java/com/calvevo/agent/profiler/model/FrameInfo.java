/*
 * Wraps one StackTraceElement and exposes its class name, method name, line number and hash. The
 * factory of returns null for a null element and for one missing its class or method name.
 */
package com.calvevo.agent.profiler.model;

/**
 * StackTraceElement对应的封装类。
 */
public class FrameInfo {

    private final StackTraceElement element;

    public FrameInfo(StackTraceElement element) {
        this.element = element;
    }

    /**
     * StackTraceElement 为空，或类名、方法名为空时返回 null。
     */
    public static FrameInfo of(StackTraceElement stackTraceElement) {
        if (stackTraceElement == null)
            return null;

        if (stackTraceElement.getClassName() == null)
            return null;

        if (stackTraceElement.getMethodName() == null)
            return null;

        return new FrameInfo(stackTraceElement);
    }

    public String getMethodName() {
        return this.element.getMethodName();
    }

    public String getClassName() {
        return this.element.getClassName();
    }

    public final int getLineNumber() {
        return this.element.getLineNumber();
    }

    /**
     * The element's int hash code is widened to long; hash codes are not unique, so two distinct
     * frames can share this value.
     */
    public long elementHash() {
        return this.element.hashCode();
    }
}
