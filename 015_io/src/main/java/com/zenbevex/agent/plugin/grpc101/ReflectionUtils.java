/*
 * Reflection and string helpers: a by-name method search up the class hierarchy, field access on
 * an object's own class, an encoded URI builder, a splitter for class names containing
 * $Processor$, and a boolean config lookup. Each helper turns a failure into a default result
 * instead of throwing: null, false, the input name, or the string built so far.
 */
package com.zenbevex.agent.plugin.grpc101;

import com.calvevo.agent.proxy.AgentProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReflectionUtils {
    private static final Pattern PROCESSOR_PATTERN = Pattern.compile("(.*)\\$Processor\\$(.*)");

    public static Method findMethod(Object holder, String name) {
        try {
            Class<?> clz = holder.getClass();
            // Returns the first method with this name, searching the runtime class and then its
            // superclasses but not Object; among overloads, the pick depends on getDeclaredMethods
            // order, which is unspecified.
            while (clz != Object.class) {
                for (Method method : clz.getDeclaredMethods()) {
                    if (method.getName().equals(name)) {
                        return method;
                    }
                }

                clz = clz.getSuperclass();
            }

        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "ReflectionUtils getMethod() ERROR : {}", t.getMessage());
        }
        return null;
    }

    public static Object getFieldValue(Object holder, String fieldName) {
        Class<?> aClass = holder.getClass();
        try {
            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass yields null here.
            Field field = aClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(holder);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasField(Object holder, String fieldName) {
        Class<?> aClass = holder.getClass();
        try {
            // Same lookup as getFieldValue, so a field that is only inherited reports false.
            Field field = aClass.getDeclaredField(fieldName);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a URI string with "/" encoded as "%2F".
     */
    public static String buildUri(String scheme, String host, int port, String path) {
        StringBuilder address = new StringBuilder();
        try {
            //URI scheme like  "http://",   "https://",   "SOCKS5://"
            if (scheme != null) {
                address.append(scheme);
                address.append(":%2F%2F");
            }

            //cross-server rpc call
            if (host != null) {
                address.append(host);
                // Port 80 and negative ports are left out, and only a written port gets the
                // trailing %2F; for example, scheme grpc, host h, port 50051 and path svc/M give
                // grpc:%2F%2Fh:50051%2Fsvc%2FM.
                if (port >= 0 && port != 80) {
                    address.append(":");
                    address.append(port);//Server URI port
                    address.append("%2F");
                }
            }

            if (path != null) {
                //URI path with every "/" encoded
                address.append(path.replace("/", "%2F"));
            }

        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "ReflectionUtils getURI() ERROR : {}", t.getMessage());
        }

        return address.toString();
    }

    public static String[] splitClassName(String clz) {
        try {
            Matcher matcher = PROCESSOR_PATTERN.matcher(clz);
            // The greedy first group splits at the last $Processor$ marker; for example,
            // a.B$Processor$get gives [a.B, get].
            if (matcher.matches()) {
                //parts before and after "$Processor$"
                return new String[]{matcher.group(1), matcher.group(2)};
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, " classNameToActionName() ERROR : {}", t.getMessage());
        }
        return new String[]{clz};
    }

    public static boolean isThriftTracingEnabled() {
        boolean enabled = false;
        try {
            // A missing setting, a non-Boolean value or any lookup exception leaves the flag
            // false.
            enabled = (Boolean) com.calvevo.agent.proxy.AgentProxy.getAgent().getConfig().getValue("nbs.transaction_tracer.thrift");
        } catch (Exception e) {
        }

        return enabled;
    }

}
