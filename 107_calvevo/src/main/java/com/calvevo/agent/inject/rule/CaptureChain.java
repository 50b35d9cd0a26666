/*
 * Holds an attribute name with a dotted chain of no-argument calls, and lazily turns that chain
 * into an array of method names.
 */
package com.calvevo.agent.inject.rule;

import com.calvevo.agent.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CaptureChain {
    private String attributeName;
    private String invokeChain;
    private String[] chainArray;

    public CaptureChain(String attributeName, String invokeChain) {
        this.attributeName = attributeName;
        this.invokeChain = invokeChain;
        this.chainArray = null;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getInvokeChain() {
        return invokeChain;
    }

    /**
     * Returns false when any segment lacks a trailing "()", and chainArray then stays null. For
     * example, "getRequest().getSession()" yields {"getRequest", "getSession"}, while "getAttr(x)"
     * fails. An empty chain or one already parsed returns true.
     */
    public boolean parseChain() {

        if (chainArray == null && !StringUtils.isEmpty(this.invokeChain)) {
            String[] items = invokeChain.split("\\.");
            List<String> itemList = new ArrayList<String>();
            for (String item: items) {
                if(!item.endsWith("()")) {
                    return false;
                }
                itemList.add(item.substring(0,item.indexOf("(")));
            }
            this.chainArray = itemList.toArray(new String[0]);
            return true;
        }
        return true;
    }

    /**
     * Returns null when the chain is empty or invalid, and in that case parsing runs again on
     * every later call.
     */
    public String[] getChainArray() {
        if (this.chainArray == null) {
            parseChain();
        }
        return this.chainArray;
    }
}
