/*
 * Static helpers for a WebLogic EJB plugin. One reads a "####"-marked string from inbound request
 * context slots 29 to 31. One derives a bean class name from a server reference by reflection. One
 * flags calls as RMI by class or method name. Each method stands alone, and caught failures are
 * logged at debug level and yield null.
 */
package com.zenbevex.agent.plugin.weblogic.ejb;

import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.CalveVo;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import weblogic.rmi.spi.InboundRequest;

public class WeblogicEjbUtil
{
  private static List<String> rmiConnectionClassNames = Arrays.asList(new String[] { "javax.management.remote.rmi.RMIConnection", "javax.management.remote.rmi.RMIServer" });
  private static List<String> rmiMethodNames = Arrays.asList(new String[] { "lookup", "create", "resolve_complete_info", "getProperties" });
  
  public static String readEjbContextPayload(InboundRequest inboundRequest)
    throws IOException
  {
    Object oct = null;
    try {
      // context slots 29..31 may carry a "####"-marked payload
      for (int i = 29; i <= 31; i++) {
        oct = inboundRequest.getContext(i);
        if (oct != null) {
          String octStr = oct.toString();
          int idx = octStr.indexOf("####");
          if (idx != -1) {
            // Returns the slot text with its first four characters removed, from the first slot in
            // 29..31 whose text contains the marker.
            return octStr.substring(4);
          }
        }
      }
    } catch (Exception e) {
      CalveVo.getAgent().getLogger().debug(e, "Weblogic-EJB: inboundRequest read object is error:{}", new Object[] { e });
      return null;
    }
    return null;
  }
  
  public static String getEjbClassName(Object ejbServerRef) {
    try {
      // Reads private fields reflectively, so any missing field throws and ends in the catch
      // below.
      Object declaringClass = Invoker.getFieldValue(ejbServerRef, "declaringClass");
      Object className = Invoker.getFieldValue(declaringClass, "name");
      if (className == null) {
        return null;
      }
      String result = className.toString();
      // For example, "com.x.Foo_BarRIntf" gives tmp ".Foo_BarRIntf", then "Bar", and the result is
      // "com.x.Bar".
      if (result.contains("_") && result.endsWith("RIntf")) {
        String tmp = result.substring(result.lastIndexOf("."));
        tmp = tmp.substring(tmp.lastIndexOf("_") + 1, tmp.lastIndexOf("RIntf"));
        result = result.substring(0, result.lastIndexOf(".") + 1);
        return result + tmp;
      }
      return result;
    }
    catch (Exception e) {
      CalveVo.getAgent().getLogger().debug(e, "Weblogic-EJB: get ejb class names error: {}", new Object[] { e });
    }
    return null;
  }

  public static boolean isRmiInvocation(String declaringClass, String methodName) {
    if (declaringClass == null) {
      return false;
    }
    if (methodName == null) {
      return false;
    }
    // Either match is enough: a listed method name counts as RMI whatever its declaring class.
    return rmiConnectionClassNames.contains(declaringClass) || rmiMethodNames.contains(methodName);
  }
}
