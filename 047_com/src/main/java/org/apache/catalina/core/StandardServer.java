/*
 * When start runs, reports the org.jboss package's version details through JBossServerInfo before
 * Inspecter.callOriginal() is invoked.
 */
package org.apache.catalina.core;

import com.zenbevex.agent.plugin.jboss4.JBossServerInfo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.apache.catalina.LifecycleException;

@Inspect
public class StandardServer {

    public void start() throws LifecycleException {
        JBossServerInfo.reportServerInfo();
        Inspecter.callOriginal();
    }
}
