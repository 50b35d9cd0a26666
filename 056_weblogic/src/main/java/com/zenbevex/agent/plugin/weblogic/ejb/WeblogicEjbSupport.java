/*
 * Helpers shared by the WebLogic EJB hooks. extractTyid reads back the request metadata that
 * MsgAbbrevOutputStream writes into an outbound context slot. resolveEjbClassName turns a method
 * descriptor into the class name used for action names and external-call paths. isIgnored filters
 * calls by that name and the method name.
 */
package com.zenbevex.agent.plugin.weblogic.ejb;

import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.CalveVo;

import java.util.Arrays;
import java.util.List;

import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.spi.InboundRequest;

public class WeblogicEjbSupport {
    /**
     * Marker prefixed to the metadata string; the reader strips exactly its length, so the marker
     * must stay at the start of the stored value.
     */
    public static String TYID = "##TYID##";

    /**
     * Calls on these interfaces are not monitored.
     */
    private static List<String> IGNORED_INTERFACES = Arrays.asList(
        "javax.management.remote.rmi.RMIConnection",
        "javax.management.remote.rmi.RMIServer"
    );

    /**
     * Method names skipped on any interface, checked by exact, case-sensitive match.
     */
    private static List<String> IGNORED_METHODS = Arrays.asList(
        "lookup",
        "create",
        "resolve_complete_info",
        "getProperties"
    );


    /**
     * Extract the request metadata stored behind the TYID marker in the InboundRequest contexts 29 to 31.
     */
    public static String extractTyid(InboundRequest inboundRequest) {
        try {
            // Contexts 29 to 31 are the same slots MsgAbbrevOutputStream fills; the first non-null
            // slot containing the marker wins, so a stored value "##TYID##abc" yields "abc".
            for (int i = 29; i <= 31; i++) {
                Object obObj = inboundRequest.getContext(i);
                if (obObj == null)
                    continue;

                String obString = obObj.toString();
                if (obString.indexOf(TYID) != -1) {
                    return obString.substring(TYID.length());
                }
            }
        } catch (Exception e) {
            // Any failure while reading a context ends the scan and returns null, as does finding
            // no marked slot.
            CalveVo.getAgent().getLogger().debug(e, "Weblogic-EJB: inboundRequest read object is error:{}", e);
        }
        return null;
    }

    /**
     * To get the name of the ejb class.
     */
    public static String resolveEjbClassName(Object ejbObj) {
        try {
            Object outObject = null;
            // A MethodDescriptor yields its declaring Class, whose private name field is read
            // reflectively; other objects are expected to carry a declaringClass field holding
            // that class.
            if (ejbObj instanceof MethodDescriptor) {
                try {
                    Class methodDescriptor = ((MethodDescriptor) ejbObj).getDeclaringClass();
                    CalveVo.getAgent().getLogger().debug("Weblogic EJB obj methodDescriptor:" + methodDescriptor.getClass().getName(), methodDescriptor);
                    outObject = Invoker.getFieldValue(methodDescriptor, "name");
                } catch (Exception e) {
                    CalveVo.getAgent().getLogger().debug("Weblogic EJB obj methodDescriptor name filed value failed :", e);
                }
            } else {
                outObject = Invoker.getFieldValue(ejbObj, "declaringClass");
                outObject = Invoker.getFieldValue(outObject, "name");
            }
            // Both paths leave outObject null on failure, and callers receive "UNKNOWN" rather
            // than null.
            if (outObject == null) {
                return "UNKNOWN";
            }

            String outString = outObject.toString();
            // generated stub names: keep the package and the part between the last '_' and "RIntf"
            if (outString.contains("_") && outString.endsWith("RIntf")) {
                // Example: "pkg.Foo_x_BeanRIntf" gives subStr ".Foo_x_BeanRIntf", keeps "Bean"
                // between the last '_' and "RIntf", and returns "pkg.Bean"; a name with no '.'
                // makes substring(-1) throw, which is caught and returns "UNKNOWN".
                String subStr = outString.substring(outString.lastIndexOf("."));
                outString = outString.substring(0, outString.lastIndexOf(".") + 1) + subStr.substring(subStr.lastIndexOf("_") + 1, subStr.lastIndexOf("RIntf"));
            }
            return outString;
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "Weblogic-EJB: get ejb class names error: {}", e);
            return "UNKNOWN";
        }
    }

    /**
     * Whether the monitoring of this EJB call is ignored.
     */
    public static boolean isIgnored(String interfaceName, String methodName) {
        // Null arguments count as not ignored; otherwise a match on either list ignores the call,
        // so "lookup" is skipped on every interface.
        if (interfaceName == null || methodName == null)
            return false;

        if (IGNORED_INTERFACES.contains(interfaceName) || IGNORED_METHODS.contains(methodName))
            return true;

        return false;
    }


}
