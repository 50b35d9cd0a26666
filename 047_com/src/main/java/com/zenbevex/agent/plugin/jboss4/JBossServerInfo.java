/*
 * Reads the version details of the org.jboss package, logs all six of them at debug level, and
 * hands a title/version string to the agent as server info.
 */
package com.zenbevex.agent.plugin.jboss4;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;

public class JBossServerInfo {


    public static void reportServerInfo() {
        Package pkg = Package.getPackage("org.jboss");

        // When getPackage finds no org.jboss package it returns null, and nothing is logged or
        // set.
        if (pkg != null) {
            CalveVo.getAgent().getLogger().debug("JBoss version info: {}, {}, {}, {}, {}, {}",
                    pkg.getSpecificationVendor(), pkg.getSpecificationTitle(), pkg.getSpecificationVersion(),
                    pkg.getImplementationTitle(), pkg.getImplementationVendor(), pkg.getImplementationVersion());

            // Joins title and version with a slash, so title X and version 4.2 give X/4.2; a
            // missing part becomes the text null.
            String versionString = pkg.getSpecificationTitle() + "/" + pkg.getSpecificationVersion();
            AgentProxy.privateApi.setServerInfo(versionString);
        }
    }
}
