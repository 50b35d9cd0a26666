/*
 * Helpers for the Thrift hooks: find a method by name, build a percent-encoded call URI, and split
 * generated processor class names.
 */
package com.zenbevex.agent.plugin.thrift08;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThriftUtils {

	private static final Pattern PROCESSOR_PATTERN = Pattern.compile("(.*)\\$Processor\\$(.*)");

	/**
	 * Checks declared methods, private ones too, from the runtime class up to Object, which is
	 * excluded; the first name match wins whatever its parameters, else null.
	 */
	public static Method findMethod(Object obj, String methodName) {
		Class clazz = obj.getClass();
		while (clazz != Object.class) {
			Method[] methods = clazz.getDeclaredMethods();
			for (Method method : methods) {
				if (method.getName().equals(methodName)) {
					return method;
				}
			}
			clazz = clazz.getSuperclass();
		}
		return null;
	}

	public static String buildUri(String scheme, String host, int port, String qualifiedMethod) {
		StringBuilder builder = new StringBuilder();
		if (scheme != null) {
			builder.append(scheme);
			builder.append(":%2F%2F");
		}

		if (host != null) {
			builder.append(host);
			// port 80 and negative ports are left out of the URI
			if (port >= 0 && port != 80) {
				builder.append(":");
				builder.append(port);
				builder.append("%2F");
			}
		}
		if (qualifiedMethod != null) {
			builder.append(qualifiedMethod.replace("/", "%2F"));
		}
		return builder.toString();
	}
	
	/**
	 * "a.Calc$Processor$add" gives ["a.Calc", "add"]; a name without $Processor$ comes back alone
	 * in a one-element array.
	 */
	public static String[] splitProcessorName(String className) {
		Matcher m = PROCESSOR_PATTERN.matcher(className);
		if (m.matches()) {
			return new String[] { m.group(1), m.group(2) };
		} else {
			return new String[] { className };
		}
	}

}
