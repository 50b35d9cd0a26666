/*
 * Reads the running server's version from the jboss.as management-root MBean on the platform MBean
 * server and reports it under the name "WildFly" through AgentProxy.publicApi.setServerInfo.
 * Lookup failures are logged at debug level or, for any other Throwable in the second block,
 * dropped rather than thrown.
 */
package com.zenbevex.agent.plugin.wildfly8Port;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;

import java.lang.management.ManagementFactory;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

public class WildflyUtil {


    public static void setServerInfo() {
        // Fallback reported only when the MBean answers but both version attributes are null.
        String version = "8+";
        MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
        ObjectName on = null;
        try {
            on = new ObjectName("jboss.as:management-root=server");
        } catch (MalformedObjectNameException e) {
            CalveVo.getAgent().getLogger().debug(e, "Error getting WildFly version", new Object[0]);
        }
        try {


            // Both attributes are read before either is checked, so if either one is absent the
            // AttributeNotFoundException skips the report altogether; when both exist,
            // productVersion wins over releaseVersion.
            String productVersionAttribute = (String) mBeanServer.getAttribute(on, "productVersion");
            String releaseVersionAttribute = (String) mBeanServer.getAttribute(on, "releaseVersion");
            if (productVersionAttribute != null) {
                version =  productVersionAttribute;

            } else if (releaseVersionAttribute != null) {
                version = releaseVersionAttribute;
            }
            // Reached only after both reads succeed, so the server info is set at most once per
            // call.
            AgentProxy.publicApi.setServerInfo("WildFly", version);
        } catch (MBeanException e) {
            CalveVo.getAgent().getLogger().debug(e, "Error getting WildFly version", new Object[0]);
        } catch (AttributeNotFoundException e) {
            CalveVo.getAgent().getLogger().debug(e, "Error getting WildFly version", new Object[0]);
        } catch (InstanceNotFoundException e) {
            CalveVo.getAgent().getLogger().debug(e, "Error getting WildFly version", new Object[0]);
        } catch (ReflectionException e) {
            CalveVo.getAgent().getLogger().debug(e, "Error getting WildFly version", new Object[0]);
        } catch (Throwable t){

        }

    }
}
