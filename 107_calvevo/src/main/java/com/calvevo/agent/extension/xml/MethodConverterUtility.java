package com.calvevo.agent.extension.xml;

import com.calvevo.agent.util.types.TypeUtility;

import java.util.List;

/** Java type names of a rule ({@code java.lang.String}, {@code int}, {@code byte[]}) as JVM descriptors. */
public final class MethodConverterUtility {
    private MethodConverterUtility() {
    }

    /** The parameter part of a method descriptor, e.g. {@code (Ljava/lang/String;I)}. */
    public static String paramNamesToParamDescriptor(List<String> parameters) {
        StringBuilder descriptor = new StringBuilder("(");
        if (parameters != null) {
            for (String parameter : parameters) {
                descriptor.append(convertParamToDescriptorFormat(parameter));
            }
        }
        return descriptor.append(')').toString();
    }

    /** One type name as a descriptor, e.g. {@code java.lang.String[]} as {@code [Ljava/lang/String;}. */
    public static String convertParamToDescriptorFormat(String param) {
        String type = param.trim();
        StringBuilder prefix = new StringBuilder();
        while (type.endsWith("[]")) {
            prefix.append('[');
            type = type.substring(0, type.length() - 2).trim();
        }
        if (TypeUtility.isPrimitiveType(type)) {
            return prefix.append(TypeUtility.convertToByteType(type).getDescriptor()).toString();
        }
        return prefix.append('L').append(type.replace('.', '/')).append(';').toString();
    }
}
