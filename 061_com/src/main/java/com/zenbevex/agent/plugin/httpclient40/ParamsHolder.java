/*
 * Carries one map per thread from the instrumented HttpParams back to ExternalReporter: start
 * opens a slot, setParams fills it, and consumeParams takes it and clears it.
 */
package com.zenbevex.agent.plugin.httpclient40;

import java.util.Map;

/**
 * Per-thread slot through which the instrumented HttpParams passes its recorded parameters back.
 */
public class ParamsHolder {

    private static final ThreadLocal<ParamsBox> holder = new ThreadLocal<ParamsBox>();

    public static void start() {
        holder.set(new ParamsBox());
    }

    public static void setParams(Map<String, Object> params) {
         ParamsBox box = holder.get();
        // Without a prior start on this thread the map is dropped, so ordinary getIntParameter
        // calls leave no state behind.
        if (box != null) {
            box.params = params;
        }
    }

    public static Map<String, Object> consumeParams() {
        ParamsBox box = holder.get();
        if (box != null) {
            holder.remove();
            return box.params;
        }
        // Returned when start was not called or the slot was already consumed. A started slot that
        // was never filled also yields null.
        return null;
    }

    private static class ParamsBox {
        Map<String, Object> params;
    }
}
