package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/** A token nothing expires holds its action open until {@code async_timeout} has passed. */
public class TokenTimeoutTest {
    @Test
    public void forgottenTokenTimesOutAndActionIsReported() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Token Test", "host=127.0.0.1",
                "port=9", "async_timeout=1");
        String output = agent.run(TokenTimeoutApp.class);
        assertThat(output, containsString("reported with the token open: 0\n"));
        assertThat(output, containsString("reported after the token timed out: 1\n"));
        assertThat(output, containsString("reported while the root runs: 1\nreported when the root ended: 2\n"));
    }

    /** Work joined to an action that never ends holds it async_timeout seconds after its root ended, no longer. */
    @Test
    public void actionStartingNeverEndingThreadIsReported() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Token Test", "host=127.0.0.1",
                "port=9", "async_timeout=1");
        assertThat(agent.run(app.ThreadApp.NeverEnding.class), containsString("action TaskAction/Java/Forever "));
    }
}
