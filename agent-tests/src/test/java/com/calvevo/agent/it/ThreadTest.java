package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.ThreadApp;
import org.junit.Test;

/** 154_thread: a Runnable an action hands to an executor runs on that action. */
public class ThreadTest {
    @Test
    public void taskHandedToExecutorRunsOnTheAction() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Thread Test", "host=127.0.0.1", "port=9");
        String output = agent.run(ThreadApp.class);
        assertThat(agent.log(), containsString("INSPECT_INSPECTED: module calvevo-154-thread wove app.ThreadApp$Task.run()V"));
        assertThat(output, containsString("task on pool-1-thread-1\n"));
        assertThat(output, containsString("action TaskAction/Java/Handoff error=null root errors= caller=null root Handoff {}\n"
                + "  tracer Java/app.ThreadApp$Task/run {} errors=\n"));
    }

    /** The weaver copies a weave method for every class it weaves, on whichever thread loads the class: copies made at once stay apart. */
    @Test
    public void classesWovenConcurrentlyVerify() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Thread Test", "host=127.0.0.1", "port=9");
        assertThat(agent.run(ThreadApp.ConcurrentLoads.class), containsString("tasks defined and run: 160\n"));
    }
}
