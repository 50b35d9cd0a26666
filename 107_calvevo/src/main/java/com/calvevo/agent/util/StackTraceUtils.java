package com.calvevo.agent.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the stack traces tracers record into the lines a trace reports.
 */
public final class StackTraceUtils {
    private static final String[] AGENT_PACKAGES = {"com.calvevo.agent.", "com.calvevo.api.", "com.calvevo.weave."};

    private StackTraceUtils() {
    }

    /**
     * The frames of {@code stackTrace} without the agent's own frames and without the
     * {@code Thread.getStackTrace} frame that took it; elements that are not frames are skipped.
     */
    public static List<StackTraceElement> filterStackTrace(List<?> stackTrace) {
        List<StackTraceElement> result = new ArrayList<StackTraceElement>(stackTrace.size());
        for (Object element : stackTrace) {
            if (!(element instanceof StackTraceElement)) {
                continue;
            }
            StackTraceElement frame = (StackTraceElement) element;
            if (isAgentFrame(frame.getClassName())
                    || ("java.lang.Thread".equals(frame.getClassName()) && "getStackTrace".equals(frame.getMethodName()))) {
                continue;
            }
            result.add(frame);
        }
        return result;
    }

    /**
     * The frames of {@code stackTrace} as lines, without the outermost frames it shares with
     * {@code parentStackTrace} (the frames the parent tracer already reports); all of them when the
     * parent has none.
     */
    public static List<String> toStringList(List<StackTraceElement> stackTrace, List<StackTraceElement> parentStackTrace) {
        int end = stackTrace.size();
        if (parentStackTrace != null) {
            int parent = parentStackTrace.size();
            while (end > 1 && parent > 0 && stackTrace.get(end - 1).equals(parentStackTrace.get(parent - 1))) {
                end--;
                parent--;
            }
        }
        List<String> result = new ArrayList<String>(end);
        for (int i = 0; i < end; i++) {
            result.add(stackTrace.get(i).toString());
        }
        return result;
    }

    /** The frames of {@code stackTrace} as lines. */
    public static List<String> toStringList(List<StackTraceElement> stackTrace) {
        return toStringList(stackTrace, null);
    }

    /** The lines without the outermost ones that repeat the frames of {@code parentStackTrace}; all when it is null. */
    public static List<String> removeParentFrames(List<String> lines, List<StackTraceElement> parentStackTrace) {
        int end = lines.size();
        if (parentStackTrace != null) {
            int parent = parentStackTrace.size();
            while (end > 1 && parent > 0 && lines.get(end - 1).equals(parentStackTrace.get(parent - 1).toString())) {
                end--;
                parent--;
            }
        }
        return new ArrayList<String>(lines.subList(0, end));
    }

    /** The same as {@link #format(StackTraceElement[])}. */
    public static List<String> formatStackTrace(StackTraceElement[] stackTrace) {
        return format(stackTrace);
    }

    /** The frames of {@code stackTrace} as lines; none when it is null. */
    public static List<String> format(StackTraceElement[] stackTrace) {
        List<String> result = new ArrayList<String>(stackTrace == null ? 0 : stackTrace.length);
        if (stackTrace != null) {
            for (StackTraceElement frame : stackTrace) {
                result.add(frame.toString());
            }
        }
        return result;
    }

    /** Whether the stack runs the agent's code: a thread that is inside the instrumentation. */
    public static boolean hasInstrumentationFrames(StackTraceElement[] stackTrace) {
        for (StackTraceElement frame : stackTrace) {
            if (isAgentFrame(frame.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAgentFrame(String className) {
        for (String agentPackage : AGENT_PACKAGES) {
            if (className.startsWith(agentPackage)) {
                return true;
            }
        }
        return false;
    }
}
