package com.calvevo.agent.flow;

import java.util.HashMap;
import java.util.Map;

/**
 * context for the whole flow
 *
 */
public class FlowContext {

    private final static int DEFAULT_PRIORITY = 0;
    /**
     * Each key keeps its value together with the priority it was stored at. A null value still
     * counts as a present entry.
     */
    private HashMap<String, ContextValue> values;

    public FlowContext() {
        this.values = new HashMap<String, ContextValue>();
    }

    /**
     * put the kv into flow, add for  DEFAULT_PRIORITY
     * 
     * @param key
     * @param value
     * @return true if put success
     */
    public boolean put(String key, Object value) {

        // At priority 0 this replaces an entry stored at 0 or below, but not one stored higher.
        return this.putWithPriority(key, new ContextValue(DEFAULT_PRIORITY, value));
    }

    /**
     *
     * @param key
     * @param value
     * @param priority replaces an existing value only if not lower than its priority
     * @return true if put success
     */
    public boolean put(String key, Object value, int priority) {
        return this.putWithPriority(key, new ContextValue(priority, value));
    }

    /**
     * Entries go in one at a time at priority 0. Keys already held at a higher priority keep their
     * value, and each put's result is dropped.
     */
    public void putAll(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            this.putWithPriority(entry.getKey(), new ContextValue(DEFAULT_PRIORITY, entry.getValue()));
        }
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public Object get(String key) {
        ContextValue cv = this.values.get(key);
        if (cv != null) {
            return cv.getValue();
        }
        return null;
    }

    /**
     * remove the single value
     * 
     * @param key
     * @return the removed value, or null
     */
    public Object remove(String key) {
        ContextValue cv = this.values.remove(key);
        if (cv != null) {
            return cv.getValue();
        }
        return null;
    }

    /**
     * remove all values
     */
    public void clear() {
        this.values.clear();		
    }

    // stores the value if the key is new or the new priority is not lower
    private boolean putWithPriority(String key, ContextValue cv) {
        ContextValue oldCV = this.values.get(key);
        if (oldCV == null) {
            this.values.put(key, cv);// no priority and add a new put
            return true;
        }

        // Equal priority wins, so a later put at the same level overwrites. Held at 5: a put at 5
        // replaces it, a put at 4 returns false.
        if (oldCV.getPriority() <= cv.getPriority()) {
            this.values.put(key, cv);// the new add with priority become the
						// real value
            return true;
        }
        return false;
    }
    
	private static  class ContextValue{
        private int priority;
        private Object value;

        /**
         * construct a value with priority
         * 
         * @param priority
         * @param value
         */
        public ContextValue(int priority, Object value) {
            this.priority = priority;
            this.value = value;
        }

        /**
         * get the priority of value
         *
         * @return
         */
        public int getPriority() {
            return priority;
        }


        /**
         * get the value object
         * 
         * @return
         */
        public Object getValue() {
            return value;
        }
    }
}
