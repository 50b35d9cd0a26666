package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.QuartzApp;
import org.junit.Test;

/** 211_quartz: a job the Quartz 2.3.2 scheduler runs is an action named for the job, with its error. */
public class QuartzTest {
    @Test
    public void jobIsAnActionWithItsError() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Quartz Test", "host=127.0.0.1", "port=9")
                .libs("quartz-2.3.2", "slf4j-api-1.7.7");
        String output = agent.run(QuartzApp.class);
        assertThat(agent.log(), containsString("INSPECT_INSPECTED: module calvevo-211-quartz wove app.QuartzApp$ReportJob.execute("));
        assertThat(output, containsString("job ran: true\n"));
        assertThat(output, containsString("action TaskAction/Job/reports/nightly error=org.quartz.JobExecutionException: report failed"));
    }
}
