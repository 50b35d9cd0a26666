package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

public class AgentStartTest {

    @Test
    public void startsWithItsSettingsAndLogsThemAndEachServiceToItsLogFile() throws Exception {
        AgentRun agent = new AgentRun().settings(
                "license_key=test-key",
                "app_name=Start Test App",
                "agent_log_level=debug",
                "host=127.0.0.1",
                "port=9");
        String output = agent.run(SampleApp.class);
        assertThat(output, containsString("sample app ran"));
        assertThat(output, containsString("Calvevo agent 1.0.0 starting"));
        assertThat(output, containsString("app_name=Start Test App, agent_log_level=debug"));
        String log = agent.log();
        assertThat(log, containsString("Configuration: app_name=Start Test App, agent_log_level=debug"));
        assertThat(log, containsString("DEBUG"));
        assertThat(log, containsString("Service starting: com.calvevo.agent.c.listener.EventComponent"));
    }

    @Test
    public void withoutSettingsFileLogsItAndTheProgramRuns() throws Exception {
        AgentRun agent = new AgentRun();
        String output = agent.run(SampleApp.class);
        assertThat(output, containsString("sample app ran"));
        assertThat(output, containsString("Failed to find the configuration file"));
    }

    @Test
    public void malformedSettingsLineIsLoggedAndTheProgramRuns() throws Exception {
        AgentRun agent = new AgentRun().settings("app_name=Broken", "bad=\\u00zz");
        String output = agent.run(SampleApp.class);
        assertThat(output, containsString("sample app ran"));
        assertThat(output, containsString("Unable to parse configuration file"));
    }
}
