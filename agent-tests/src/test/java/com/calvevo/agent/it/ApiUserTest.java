package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

import java.io.File;

/** An application with the API jar on its own class path starts the agent and uses the API. */
public class ApiUserTest {
    @Test
    public void apiCallsFromTheApplicationsClassPathReachTheAction() throws Exception {
        AgentRun agent = new AgentRun().settings("app_name=Api User", "agent_log_level=debug", "host=127.0.0.1", "port=9")
                .classpath(jarOf("org.apache.catalina.startup.Tomcat"), jarOf("javax.annotation.Resource"),
                        jarOf("com.calvevo.api.agent.CalveVo"));
        String output = agent.run(ApiUserApp.class);
        String all = output + agent.log();
        assertThat(all, not(containsString("failed to start")));
        assertThat(output, containsString("checkout answered: HTTP/1.1 200"));
        assertThat(output, containsString("action WebAction/Custom/Checkout/pay url=/checkout status=200 error=card declined\n"));
    }

    private static File jarOf(String className) throws Exception {
        return new File(Class.forName(className, false, ApiUserTest.class.getClassLoader())
                .getProtectionDomain().getCodeSource().getLocation().toURI());
    }
}
