/*
 * Helpers shared by the WebLogic RMI hooks: readRequestMetadata recovers the marker-prefixed
 * metadata that MsgAbbrevOutputStream puts into an outbound call's contexts, and resolveEjbName
 * turns a method descriptor's declaring class into the name used when reporting EJB calls.
 */
package com.zenbevex.agent.plugin.weblogic.ejb;

import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.api.agent.CalveVo;

import java.io.IOException;

import weblogic.rmi.spi.InboundRequest;

public class EjbNameResolver {

    public static String readRequestMetadata(InboundRequest inboundRequest) throws IOException {
        try {
            for (int i = 29; i <= 31; ++i) {
                Object object = inboundRequest.getContext(i);
                // Only a context whose text contains "####" counts, and the first such slot from
                // 29 to 31 wins; any exception is logged at debug level and yields null.
                if ((object == null) || (object.toString().indexOf("####") == -1)) {
                    continue;
                }
                // Drops four characters, the length of the "####" prefix added on the sending
                // side.
                return object.toString().substring(4);
            }
        } catch (Exception e) {
        	CalveVo.getAgent().getLogger().debug("inboundRequest read object is error:{}",e);
        }
        return null;
    }
    
    public static String resolveEjbName(Object runtimeMethodDescriptor) {
        // public final class weblogic.rmi.extensions.server.RuntimeMethodDescriptor
        Object runtimeDescriptor = Invoker.getFieldValue(runtimeMethodDescriptor, "declaringClass");
        Object declaringClassName = Invoker.getFieldValue(runtimeDescriptor, "name");
        if (declaringClassName != null) {
        	String className = declaringClassName.toString();
        	// Example: "pkg.Order_Bean_CartRIntf" gives temp ".Order_Bean_CartRIntf", whose text
        	// between the last "_" and "RIntf" is "Cart", so the result is "pkg.Cart".
        	if (className.contains("_") && className.endsWith("RIntf")) {
        		String temp = className.substring(className.lastIndexOf("."));
        		return className.substring(0, className.lastIndexOf(".")+1) + temp.substring(temp.lastIndexOf("_") + 1, temp.lastIndexOf("RIntf"));
        	} else {
        		return className;
        	}
        }
        return null;
    }
}
