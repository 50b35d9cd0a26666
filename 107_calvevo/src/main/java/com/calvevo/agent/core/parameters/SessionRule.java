/*
 * Pairs a key with a dotted chain of argument-free calls and turns the chain into plain method
 * names on first use. For example, "getRequest().getSession()" splits into "getRequest()" and
 * "getSession()", which become the segments getRequest and getSession. getInvokeChainSegments
 * computes them lazily and caches the array in invokeChainSegments.
 */
package com.calvevo.agent.core.parameters;

import com.calvevo.agent.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SessionRule {

    private String key;

    private String invokeChain;

    /**
     * Stays null until the chain is split successfully, so null means either not yet computed or
     * rejected.
     */
    private String[] invokeChainSegments;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getInvokeChain() {
        return invokeChain;
    }

    public void setInvokeChain(String invokeChain) {
        this.invokeChain = invokeChain;
    }

    /**
     * Returns false as soon as a segment does not end in "()". In that case no array is stored and
     * the field stays null.
     */
    public boolean spiltInvokeChain() {
        if (this.invokeChainSegments == null && !StringUtils.isEmpty(invokeChain)) {
            // The dot is escaped because split takes a regex, and a bare "." would match every
            // character.
            String[] segs = invokeChain.split("\\.");
            List<String> list = new ArrayList<>();
            // Every segment must be a call without arguments, such as name()
            for (String seg : segs) {
                if (seg.endsWith("()")) {
                    // Keeps the text before the first "(", so "getId()" becomes "getId".
                    list.add(seg.substring(0, seg.indexOf("(")));
                } else {
                    return false;
                }
            }
            this.invokeChainSegments = list.toArray(new String[0]);
        } else {
            // An empty or null chain ends here with an empty array, so callers get no segments
            // rather than null.
            this.invokeChainSegments = new String[0];
        }
        return true;
    }

    public String[] getInvokeChainSegments() {
        // Triggers the split on first access. A rejected chain returns null here on every call,
        // because the field is never set.
        if (invokeChainSegments == null) {
            spiltInvokeChain();
        }
        return invokeChainSegments;
    }

    @Override
    public String toString() {
        return "SessionRule{" +
                "key='" + key + '\'' +
                ", invokeChain='" + invokeChain + '\'' +
                ", invokeChainSegments=" + Arrays.toString(invokeChainSegments) +
                '}';
    }
}
