package com.calvevo.agent.proxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fields a weave adds to an interface's implementations, where woven code reaches them through the
 * interface: an interface holds no field, so the weaver turns those reads and writes into these calls, and
 * the values are kept beside their objects.
 */
public final class AddedFields {
    private static volatile Map<Object, Map<String, Object>> fields;

    private AddedFields() {
    }

    /** The field's value on the object, or {@code absent} when it has none. */
    public static Object get(Object owner, String name, Object absent) {
        Map<String, Object> values = fields(owner, false);
        Object value = values == null ? null : values.get(name);
        return value == null ? absent : value;
    }

    public static void set(Object owner, Object value, String name) {
        Map<String, Object> values = fields(owner, value != null);
        if (values != null && value != null) {
            values.put(name, value);
        } else if (values != null) {
            values.remove(name);
        }
    }

    private static Map<String, Object> fields(Object owner, boolean create) {
        if (owner == null) {
            throw new NullPointerException();
        }
        Map<Object, Map<String, Object>> all = fields;
        if (all == null) {
            synchronized (AddedFields.class) {
                if (fields == null) {
                    all = AgentProxy.collectionFactory.createConcurrentWeakKeyedMap();
                    // until the agent sets its factory, there is nothing to keep
                    if (!(all instanceof java.util.concurrent.ConcurrentMap)) {
                        return null;
                    }
                    fields = all;
                }
                all = fields;
            }
        }
        Map<String, Object> values = all.get(owner);
        if (values == null && create) {
            synchronized (all) {
                values = all.get(owner);
                if (values == null) {
                    all.put(owner, values = new ConcurrentHashMap<String, Object>());
                }
            }
        }
        return values;
    }
}
