/*
 * Static helpers used by the Thrift hooks: reflective method lookup, URI assembly with
 * percent-encoded slashes, splitting processor class names, and reading the thrift tracer switch.
 */
package com.zenbevex.agent.plugin.thrift08;

import com.calvevo.agent.proxy.AgentProxy;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThriftUtil {
    private static final Pattern PROCESSOR_PATTERN = Pattern.compile("(.*)\\$Processor\\$(.*)");

    /**
     * Searches from the runtime class upward, stopping before Object, and returns the first
     * declared method with that name whatever its parameters; returns null if none matches.
     */
    public static Method findMethod(Object processor, String methodName) {
        Class<?> clazz = processor.getClass();
        while (clazz != Object.class) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(methodName)) {
                    return method;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }


    /**
     * Example: (thrift, h, 9090, /a) gives thrift:%2F%2Fh:9090%2F%2Fa; port 80 or a negative port
     * drops both the port and its trailing %2F.
     */
    public static String buildExternalUri(String scheme, String host, int port, String path) {
        StringBuilder builder = new StringBuilder();
        if (scheme != null) {
            builder.append(scheme);
            builder.append(":%2F%2F");
        }
        if (host != null) {
            builder.append(host);
            if (port >= 0 && port != 80) {
                builder.append(":");
                builder.append(port);
                builder.append("%2F");
            }
        }

        if (path != null) {
            builder.append(path.replace("/", "%2F"));
        }

        return builder.toString();
    }


    /**
     * a.Svc$Processor$ping gives {a.Svc, ping}; a name that does not match comes back as a
     * one-element array.
     */
    public static String[] splitProcessorName(String className) {
        Matcher matcher = PROCESSOR_PATTERN.matcher(className);
        if (matcher.matches()) {
            return new String[] { matcher.group(1), matcher.group(2) };
        }
        return new String[] { className };
    }

    /**
     * Any exception, including a null or non-Boolean value failing the cast, yields false.
     */
    public static boolean isTransactionTracerEnabled() {
       try{
           return   (Boolean )AgentProxy.getAgent().getConfig().getValue("nbs.transaction_tracer.thrift", false);
       } catch (Exception e ){
          return  false;
       }

    }
}
