package com.calvevo.agent.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Typed access to a map of settings. A key is looked up as given, then with the prefix in front
 * (the settings file may write {@code calvevo.license_key} or {@code license_key}); a dotted key
 * ({@code hotspot.enabled}) is found both as a flat key, as a properties file gives it, and inside
 * nested maps ({@code {"hotspot": {"enabled": true}}}), as the collector sends them.
 */
public class BaseConfig {
    private final Map<String, Object> props;
    private final String prefix;

    /**
     * @param props  the settings; null stands for none
     * @param prefix the prefix the keys may carry, or null
     */
    public BaseConfig(Map<String, Object> props, String prefix) {
        this.props = props == null ? Collections.<String, Object>emptyMap() : props;
        this.prefix = prefix == null || prefix.isEmpty() || prefix.endsWith(".") ? prefix : prefix + ".";
    }

    /** The value of the key as stored, or null. */
    public <T> T getProperty(String key) {
        return getRawProperty(key);
    }

    /**
     * The value of the key, or the default when it is unset. A Boolean or number default converts
     * the value to its type; with any other default the value is returned as stored.
     */
    public <T> T getProperty(String key, T defaultValue) {
        Object value = find(key);
        if (value == null) {
            return defaultValue;
        }
        return defaultValue instanceof String ? (T) value : convert(value, defaultValue);
    }

    /** The value of the key as a String, or the default when it is unset. */
    public String getProperty(String key, String defaultValue) {
        Object value = find(key);
        return value == null ? defaultValue : value.toString();
    }

    /** The value of the key converted to the type of the default, or the default when it is unset. */
    public <T> T getPropertyOrDefault(String key, T defaultValue) {
        Object value = find(key);
        return value == null ? defaultValue : convert(value, defaultValue);
    }

    /** The value of the key as stored, or null. */
    public <T> T getRawProperty(String key) {
        return (T) find(key);
    }

    /** The value of the key as stored (a String for any other value), or the default when it is unset. */
    public String getExplicitProperty(String key, String defaultValue) {
        Object value = find(key);
        return value == null ? defaultValue : value.toString();
    }

    public int getIntProperty(String key, int defaultValue) {
        return getPropertyOrDefault(key, defaultValue);
    }

    /**
     * The settings under a key, without the key: {@code "rum": {...}} and the flat keys
     * {@code rum.x} / {@code <prefix>rum.x} all end up in the returned map (never null).
     */
    public Map<String, Object> getPropertyMap(String key) {
        Map<String, Object> result = new HashMap<String, Object>();
        if (prefix != null) {
            putSubKeys(prefix + key + ".", result);
        }
        putSubKeys(key + ".", result);
        Object nested = find(key);
        if (nested instanceof Map) {
            result.putAll((Map<String, Object>) nested);
        }
        return result;
    }

    /** The comma-separated values of the key (or the elements of a list value), trimmed, never null. */
    public Collection<String> getStrings(String key) {
        Object value = find(key);
        List<String> result = new ArrayList<String>();
        if (value instanceof Collection) {
            for (Object element : (Collection<?>) value) {
                addTrimmed(String.valueOf(element), result);
            }
        } else if (value != null) {
            for (String element : value.toString().split(",")) {
                addTrimmed(element, result);
            }
        }
        return result;
    }

    /** The values of the key split at the separator, trimmed, without repeats, in order. */
    public Collection<String> getUniqueStrings(String key, String separator) {
        Object value = find(key);
        Collection<String> result = new LinkedHashSet<String>();
        if (value != null) {
            String text = value.toString();
            for (int start = 0, end; start <= text.length(); start = end + separator.length()) {
                end = text.indexOf(separator, start);
                if (end < 0) {
                    end = text.length();
                }
                addTrimmed(text.substring(start, end), result);
            }
        }
        return result;
    }

    /** The first of the values of the key split at the separator, or null. */
    public String getFirstString(String key, String separator) {
        Collection<String> values = getUniqueStrings(key, separator);
        return values.isEmpty() ? null : values.iterator().next();
    }

    /**
     * Resolves a value that refers to another setting: the target is the key of that setting.
     */
    protected <T> T resolveReference(String key, Object target, T defaultValue) {
        if (target == null || target.toString().equals(key)) {
            return defaultValue;
        }
        return getPropertyOrDefault(target.toString(), defaultValue);
    }

    private Object find(String key) {
        Object value = lookup(props, key);
        if (value == null && prefix != null) {
            value = lookup(props, prefix + key);
        }
        return value;
    }

    /** The value of a key in a map, where each dot of the key may also step into a nested map. */
    private static Object lookup(Map<String, Object> map, String key) {
        Object value = map.get(key);
        for (int dot = key.indexOf('.'); value == null && dot > 0; dot = key.indexOf('.', dot + 1)) {
            Object nested = map.get(key.substring(0, dot));
            if (nested instanceof Map) {
                value = lookup((Map<String, Object>) nested, key.substring(dot + 1));
            }
        }
        return value;
    }

    private void putSubKeys(String keyPrefix, Map<String, Object> target) {
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            String name = entry.getKey();
            if (name.startsWith(keyPrefix) && name.length() > keyPrefix.length() && entry.getValue() != null) {
                target.put(name.substring(keyPrefix.length()), entry.getValue());
            }
        }
    }

    private static void addTrimmed(String value, Collection<String> target) {
        String trimmed = value.trim();
        if (!trimmed.isEmpty()) {
            target.add(trimmed);
        }
    }

    /** The value converted to the type of a Boolean, number or String default; otherwise as stored. */
    private static <T> T convert(Object value, T defaultValue) {
        if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        try {
            if (defaultValue instanceof String) {
                return (T) value.toString();
            }
            if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(value.toString().trim());
            }
            if (defaultValue instanceof Number) {
                Number number = value instanceof Number ? (Number) value : Double.valueOf(value.toString().trim());
                if (defaultValue instanceof Integer) {
                    return (T) Integer.valueOf(number.intValue());
                } else if (defaultValue instanceof Long) {
                    return (T) Long.valueOf(number.longValue());
                } else if (defaultValue instanceof Double) {
                    return (T) Double.valueOf(number.doubleValue());
                } else if (defaultValue instanceof Float) {
                    return (T) Float.valueOf(number.floatValue());
                }
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return (T) value;
    }
}
