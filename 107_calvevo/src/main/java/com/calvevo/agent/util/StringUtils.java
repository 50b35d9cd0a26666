package com.calvevo.agent.util;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * String helpers.
 */
public final class StringUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Whether the text is null, empty or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The text split at any of the separator characters, trimmed, without empty parts. */
    public static String[] split(String text, String separators) {
        List<String> parts = new ArrayList<String>();
        if (text != null) {
            int start = 0;
            for (int i = 0; i <= text.length(); i++) {
                if (i == text.length() || separators.indexOf(text.charAt(i)) >= 0) {
                    String part = text.substring(start, i).trim();
                    if (part.length() > 0) {
                        parts.add(part);
                    }
                    start = i + 1;
                }
            }
        }
        return parts.toArray(new String[parts.size()]);
    }

    /** The parts joined with the separator; null parts are left out. */
    public static String join(char separator, String[] parts) {
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                if (result.length() > 0) {
                    result.append(separator);
                }
                result.append(part);
            }
        }
        return result.toString();
    }

    /** The path with {@code /} for {@code \} and without repeated {@code /}. */
    public static String normalizePath(String path) {
        return path == null ? null : path.replace('\\', '/').replaceAll("/{2,}", "/");
    }

    /** The elements as trimmed strings. */
    public static Collection<String> asStrings(Collection<?> values) {
        List<String> result = new ArrayList<String>(values.size());
        for (Object value : values) {
            result.add(String.valueOf(value).trim());
        }
        return result;
    }

    /** The UTF-8 bytes of the text. */
    public static byte[] toBytes(String text) {
        return text.getBytes(UTF_8);
    }

    /** The text of UTF-8 bytes. */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, UTF_8);
    }

    /** The resolver of the names reported for instrumentation: the names as they are. */
    public static NameResolver getNameResolver() {
        return new NameResolver() {
            @Override
            public String resolve(String name) {
                return name;
            }
        };
    }
}
