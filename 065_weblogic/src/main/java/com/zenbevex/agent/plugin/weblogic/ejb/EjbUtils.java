/*
 * Helpers shared by the WebLogic EJB hooks: reading the caller metadata that MsgAbbrevOutputStream
 * puts in request context slots 29-31, deriving a bean name from a method descriptor, and deciding
 * which calls stay unnamed. The invoke hooks and InboundRequest combine getEjbClassName with
 * isIgnored, while BasicServerRef uses readRequestMetadata. Failures are logged at debug level and
 * become null or "UNKNOWN" instead of being thrown.
 */
package com.zenbevex.agent.plugin.weblogic.ejb;

import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.CalveVo;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.spi.InboundRequest;

/**
 * The type EjbUtils.
 */
public class EjbUtils {
	/**
	 * The Ignored classes.
	 */
	private static List<String> IGNORED_CLASSES = Arrays.asList(
            "javax.management.remote.rmi.RMIConnection",
            "javax.management.remote.rmi.RMIServer");
	/**
	 * The Ignored methods.
	 */
	private static List<String> IGNORED_METHODS = Arrays.asList("lookup",
            "create",
            "resolve_complete_info",
            "getProperties");
	/**
     * Read request metadata string.
     *
     * @param inboundRequest the inbound request
     * @return the string
     * @throws IOException the io exception
     */
    public static String readRequestMetadata(InboundRequest inboundRequest) throws IOException {
        try {
            // Context slots 29-31 may carry the caller's metadata, marked with a "####" prefix
            for (int i = 29; i <= 31; i++) {
                // The first slot whose text contains the marker wins; substring(4) drops the first
                // four characters, so "####abc" becomes "abc".
                Object o = inboundRequest.getContext(i);
                if (o != null) {
                    String s = o.toString();
                    if (s.indexOf("####") != -1) {
                        return s.substring(4);
                    }
                }
            }

        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e,"Weblogic-EJB: inboundRequest read object is error:{}",e);
        }

        // Null when no slot matched or reading failed; BasicServerRef then skips metadata
        // processing.
        return null;
    }

    public static String getEjbClassName(Object methodDescriptor) {
        try {
            String result = "UNKNOWN";
            Object runNameObj = null;
            // A MethodDescriptor gives its class directly, while the else branch first reads a
            // declaringClass field; both then read the name field. A failure in the first branch
            // leaves runNameObj null, so "UNKNOWN" is returned.
            if(methodDescriptor instanceof MethodDescriptor) {
            	try {
					Class<?> redispatchClass = ((MethodDescriptor) methodDescriptor).getDeclaringClass();
					CalveVo.getAgent().getLogger().debug("Weblogic EJB obj methodDescriptor:"+redispatchClass.getClass().getName(), redispatchClass);
					runNameObj = Invoker.getFieldValue(redispatchClass, "name");
				} catch (Exception e) {
					CalveVo.getAgent().getLogger().debug("Weblogic EJB obj methodDescriptor name filed value failed :",e);
				}
            }else {
            	Object redispatchClass  = Invoker.getFieldValue(methodDescriptor, "declaringClass");
            	runNameObj = Invoker.getFieldValue(redispatchClass, "name");
            }
            if(runNameObj == null) {
            	return result; 
            }
            String runName = runNameObj.toString();
            // Generated stub names (e.g. pkg.Xxx_Bean_RIntf) are reduced to the bean part
            if (runName.contains("_") && runName.endsWith("RIntf")) {
                // Example: "com.x.Cart_k1_CartBeanRIntf" gives s1 ".Cart_k1_CartBeanRIntf", the
                // text between the last "_" and "RIntf" is "CartBean", so the result is
                // "com.x.CartBean". A name with no dot makes substring(-1) throw, which the outer
                // catch turns into "UNKNOWN".
                String s1 = runName.substring(runName.lastIndexOf("."));
                runName = runName.substring(0, runName.lastIndexOf(".") + 1) + s1.substring(s1.lastIndexOf("_") + 1, s1.lastIndexOf("RIntf"));
            }
            return runName;
        }catch (Exception e) {
        	CalveVo.getAgent().getLogger().debug(e,"Weblogic-EJB: get ejb class names error: {}",e);
        	return "UNKNOWN";
        }
    }

    public static boolean isIgnored(String clazz, String method) {
        if (clazz == null || method == null) {
            return false;
        }
        // Null input counts as not ignored; "UNKNOWN" is in neither list, so unresolved classes
        // are still named.
        return IGNORED_CLASSES.contains(clazz) || IGNORED_METHODS.contains(method);
    }
}
