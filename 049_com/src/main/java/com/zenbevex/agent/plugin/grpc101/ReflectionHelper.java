/*
 * Reflection and string helpers for the gRPC plugin: method and field lookup by name, a
 * percent-encoded URI builder, a splitter for $Processor$ class names, and a config flag read. The
 * field helpers swallow every exception and report absence as null or false, which ClientCallHooks
 * relies on while walking listener chains.
 */
package com.zenbevex.agent.plugin.grpc101;

import com.calvevo.agent.proxy.AgentProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReflectionHelper {
  
  private static final Pattern processorPattern = Pattern.compile("(.*)\\$Processor\\$(.*)");
  
  /**
   * Scans the declared methods of the class and each superclass, up to but excluding Object, and
   * returns the first name match; overloads are not told apart, and null means no match.
   */
  public static Method findMethod(Object instance, String name){
    Class<?> clazz = instance.getClass();
    while(clazz != Object.class){
      Method[] methods = clazz.getDeclaredMethods();
      for(Method m : methods){
        if(m.getName().equals(name)){
          return m;
        }
      }
      clazz = clazz.getSuperclass();
    }
    return null;
  }
  
  /**
   * Looks only at fields declared on the runtime class itself, not inherited ones; a missing or
   * unreadable field yields null.
   */
  public static Object getFieldValue(Object instance, String fieldName){
    Class<?> clazz = instance.getClass();
    try{
      Field field = clazz.getDeclaredField(fieldName);
      field.setAccessible(true);
      return field.get(instance);
    }catch(Exception e){
    }
    
    return null;
  }

  /**
   * Same lookup rule as getFieldValue, so an inherited field counts as absent.
   */
  public static boolean hasField(Object instance, String fieldName) {
    Class<?> clazz = instance.getClass();
    try{
      clazz.getDeclaredField(fieldName);
      return true;
    }catch(Exception e){
    }
    
    return false;
  }
  
  /**
   * buildUri("grpc", "h", 8080, "/a/b") gives "grpc:%2F%2Fh:8080%2F%2Fa%2Fb"; with port 80 or a
   * negative port, the port and its trailing %2F are left out, giving "grpc:%2F%2Fh%2Fa%2Fb".
   */
  public static String buildUri(String scheme, String host, int port, String path) {
    StringBuilder builder = new StringBuilder();
    if(scheme != null) {
      builder.append(scheme);
      builder.append(":%2F%2F");
    }
    
    if(host != null) {
      builder.append(host);
      if(port >= 0 && port != 80) {
        builder.append(":");
        builder.append(port);
        builder.append("%2F");
      }
    }
    if(path != null) {
      builder.append(path.replace("/", "%2F"));
    }
    return builder.toString();
  }
  
  /**
   * For "a.B$Processor$run" this returns {"a.B", "run"}; a name without the marker comes back as a
   * one-element array.
   */
  public static String[] splitProcessorName(String name){
    Matcher matcher = processorPattern.matcher(name);
    if(matcher.matches()){
      return new String[]{matcher.group(1), matcher.group(2)};
    }
    
    return new String[]{name};
  }

  public static boolean isThriftTracingEnabled(){    
    boolean enabled = false;
    try{
      // A null or non-Boolean setting throws on the cast or unboxing, and the catch leaves the
      // result false.
      enabled = (Boolean) AgentProxy.getAgent().getConfig().getValue("nbs.transaction_tracer.thrift");
    }catch(Exception e){}
    return enabled;
  }
}
