/*
 * BaseUserInfo subtype that stores its label in the inherited value field and reports it as the
 * key, while getValue returns null.
 */
package com.calvevo.agent.collect.trace;

public class TraceNode extends BaseUserInfo {
    @Override
    public void setOrigin(int i) {
        this.origin = i;
    }

    @Override
    public String getKey() {
        return this.value;
    }

    public String getLabel() {
        return this.value;
    }

    public void setLabel(String label) {
        this.value = label;
    }

    @Override
    public String getValue() {
        return null;
    }
}
