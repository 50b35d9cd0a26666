package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.HystrixApp;
import org.junit.Test;

/** 120 (Hystrix 1.5.18): a command's run and fallback, on Hystrix's threads, join the action that created it. */
public class HystrixTest {
    @Test
    public void commandsJoinTheCallersAction() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Hystrix Test", "host=127.0.0.1", "port=9", "async_timeout=1")
                .libs("hystrix-core-1.5.18", "rxjava-1.3.8", "archaius-core-0.4.1", "commons-configuration-1.8", "commons-lang-2.6",
                        "commons-logging-1.2", "slf4j-api-1.7.25", "HdrHistogram-2.1.9");
        String output = agent.run(HystrixApp.class);
        assertThat(output, containsString("failing command gave fallback\n"));
        // run and getFallback, on the command's pool thread, are tracers of the creating action; the failed run's error is its error
        String action = HttpClientsTest.between(output,
                "action TaskAction/Java/Order error=java.lang.IllegalStateException: greeter down root errors= caller=null root Order {}\n", "\naction ");
        assertThat(action, containsString("  tracer Java/app.HystrixApp$Greet/run {} errors=\n"));
        assertThat(action, containsString("  tracer Java/app.HystrixApp$Greet/run {} errors=[java.lang.IllegalStateException: greeter down]\n"));
        assertThat(action, containsString("  tracer Java/app.HystrixApp$Greet/getFallback {} errors=\n"));
    }
}
