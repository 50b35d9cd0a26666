package com.calvevo.agent.util;

import java.util.regex.Pattern;

/**
 * Types the text values of a properties file: {@code true}/{@code false} become Booleans, whole
 * numbers Integers or Longs, decimal numbers Doubles; a number is converted only when it reads
 * back the same (so {@code 007} stays text), and anything else stays text, trimmed.
 */
public class PropertyValueParser {
    private static final Pattern INTEGER = Pattern.compile("-?(0|[1-9][0-9]*)");
    private static final Pattern DECIMAL = Pattern.compile("-?(0|[1-9][0-9]*)\\.[0-9]+");

    private final boolean typed;

    /**
     * @param typed whether values are converted; when false they stay (trimmed) text
     */
    public PropertyValueParser(boolean typed) {
        this.typed = typed;
    }

    /** The value typed, or null for null. */
    public Object parseValue(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        if (!typed) {
            return value;
        }
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.valueOf(value);
        }
        try {
            if (INTEGER.matcher(value).matches()) {
                long number = Long.parseLong(value);
                return number == (int) number ? (Object) Integer.valueOf((int) number) : (Object) Long.valueOf(number);
            }
            if (DECIMAL.matcher(value).matches()) {
                Double number = Double.valueOf(value);
                if (number.toString().equals(value)) {
                    return number;
                }
            }
        } catch (NumberFormatException e) {
            // too long for a long: stays text
        }
        return value;
    }
}
