package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

import java.io.File;

/** Issue 25: the modules of servers that no registry serves, run on their stand-ins in stubs/. */
public class ProprietaryServersTest {
    private static final String[] SETTINGS = {"app_name=Proprietary Servers", "agent_log_level=debug", "host=127.0.0.1", "port=9"};

    @Test
    public void huaweiDispatcherRunsOnTheActionThatMadeIt() throws Exception {
        AgentRun agent = new AgentRun().settings(SETTINGS).classpath(jarOf("org.apache.catalina.startup.Tomcat"),
                jarOf("javax.annotation.Resource"), jarOf("com.huawei.mateinfo.service.http.servlet.DispatcherRunnable"));
        String output = agent.run(HuaweiDispatcherApp.class);
        assertThat(output + agent.log(), containsString("INSPECT_INSPECTED: module calvevo-123-support wove com.huawei.mateinfo.service.http.servlet.DispatcherRunnable.run"));
        assertThat(output, containsString("dispatched work ran on pool-"));
        assertThat(output, containsString("  tracer Java/com.huawei.mateinfo.service.http.servlet.DispatcherRunnable/run "));
    }

    private static File jarOf(String className) throws Exception {
        return new File(Class.forName(className, false, ProprietaryServersTest.class.getClassLoader())
                .getProtectionDomain().getCodeSource().getLocation().toURI());
    }
}
