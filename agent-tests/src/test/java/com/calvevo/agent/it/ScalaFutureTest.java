package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.ScalaFutureApp;
import org.junit.Test;

/** 223 (Scala 2.11.12) with 154: a Future an action starts runs on that action, which keeps its own name. */
public class ScalaFutureTest {
    @Test
    public void futureRunsOnTheActionThatStartedIt() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Scala Test", "host=127.0.0.1", "port=9")
                .libs("scala-library-2.11.12");
        String output = agent.run(ScalaFutureApp.class);
        assertThat(agent.log(), containsString("INSPECT_INSPECTED: module calvevo-223-impl wove scala.concurrent.impl.Future$PromiseCompletingRunnable.run()V"));
        assertThat(output, containsString("future gave 42 on pool-1-thread-1\n"));
        assertThat(output, containsString("action TaskAction/Java/Compute error=null root errors= caller=null root Compute {}\n"
                + "  tracer Java/scala.concurrent.impl.Future$PromiseCompletingRunnable/run {} errors=\n"));
    }
}
