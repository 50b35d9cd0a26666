/*
 * Base for transactions: holds the collector action and a last-touched time, and gives subclasses
 * string prefix helpers. By default isActive reports false, and suspend and resume do nothing.
 */
package com.calvevo.agent.core.transaction;

import com.calvevo.agent.collect.action.Action;

public abstract class AbstractTransaction implements Transaction {

    private final Action collector;
    /**
     * Volatile so that a touch from one thread is seen by threads that read the timestamp.
     */
    private volatile long lastTouched;

    public AbstractTransaction(final Action collector) {
        this.collector = collector;
    }

    public boolean isActive() {
        return false;
    }

    public Action getCollector() {
        return collector;
    }

    protected boolean hasPrefix(String name, String prefix) {
        // Starting-at-index-0 means the name begins with the prefix; null or empty names are
        // rejected even for an empty prefix.
        return (name != null) && (name.length() > 0) && (name.indexOf(prefix) == 0);
    }

    // inserts newPrefix right after oldPrefix; null if name does not start with oldPrefix
    protected String replacePrefix(String name, String oldPrefix, String newPrefix) {
        if (name == null || (name.indexOf(oldPrefix) != 0)) {
            return null;
        }

        // For example, "Web/x" with "Web/" and "A/" gives "Web/A/x"; the buffer grows past its
        // initial size to fit the rest of the name.
        final StringBuilder buffer = new StringBuilder(oldPrefix.length() + newPrefix.length());
        buffer.append(oldPrefix);
        buffer.append(newPrefix);
        buffer.append(name.substring(oldPrefix.length()));

        return buffer.toString();
    }

    @Override
    public void touch() {
        lastTouched = System.currentTimeMillis();
    }

    /** When the transaction was last used, in milliseconds; 0 if never touched. */
    public long getLastTouched() {
        return lastTouched;
    }

    @Override
    public void suspend() {
    }

    @Override
    public void resume() {
    }
}
