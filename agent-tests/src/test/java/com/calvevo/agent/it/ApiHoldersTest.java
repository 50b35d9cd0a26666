package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

public class ApiHoldersTest {

    @Test
    public void afterStartTheBridgeHoldsTheAgentsImplementations() throws Exception {
        AgentRun agent = new AgentRun().settings("app_name=Holders Test App", "host=127.0.0.1", "port=9");
        String output = agent.run(ApiHoldersApp.class);
        assertThat(output, containsString("agent=com.calvevo.api.agent.AgentImpl"));
        assertThat(output, containsString("privateApi=com.calvevo.api.agent.PrivateApiImpl"));
        assertThat(output, containsString("publicApi=com.calvevo.api.agent.CalvevoApiImpl"));
        assertThat(output, containsString("sessionKeys=[]"));
        String log = agent.log();
        assertThat(log, containsString("holders app logged through the API"));
        assertThat(log, containsString("Environment: server Apache Tomcat 9.0.1"));
    }
}
