package com.calvevo.agent.util.types;

import com.calvevo.agent.libs.org.objectweb.asm.Type;

import java.util.HashMap;
import java.util.Map;

/** The Java primitive type names and their ASM types. */
public final class TypeUtility {
    private static final Map<String, Type> PRIMITIVES = new HashMap<String, Type>();

    static {
        PRIMITIVES.put("void", Type.VOID_TYPE);
        PRIMITIVES.put("boolean", Type.BOOLEAN_TYPE);
        PRIMITIVES.put("byte", Type.BYTE_TYPE);
        PRIMITIVES.put("char", Type.CHAR_TYPE);
        PRIMITIVES.put("short", Type.SHORT_TYPE);
        PRIMITIVES.put("int", Type.INT_TYPE);
        PRIMITIVES.put("long", Type.LONG_TYPE);
        PRIMITIVES.put("float", Type.FLOAT_TYPE);
        PRIMITIVES.put("double", Type.DOUBLE_TYPE);
    }

    private TypeUtility() {
    }

    public static boolean isPrimitiveType(String name) {
        return name != null && PRIMITIVES.containsKey(name.trim());
    }

    /** The ASM type of a primitive type name, or null. */
    public static Type convertToByteType(String name) {
        return name == null ? null : PRIMITIVES.get(name.trim());
    }
}
