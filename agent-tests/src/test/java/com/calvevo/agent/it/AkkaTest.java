package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.AkkaApp;
import org.junit.Test;

/**
 * 078 and 079 (Akka 2.1.4): a message an action tells an actor carries the action's token;
 * the actor's invoke on a dispatcher thread joins the action and names it for the actor.
 */
public class AkkaTest {
    @Test
    public void actorMessageCarriesTheAction() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Akka Test", "host=127.0.0.1", "port=9")
                .libs("akka-actor_2.10-2.1.4", "scala-library-2.10.4", "config-1.0.0");
        String output = agent.run(AkkaApp.class);
        assertThat(agent.log(), containsString("INSPECT_INSPECTED: module calvevo-079-dispatch added fields to akka.dispatch.Envelope"));
        assertThat(output, containsString("received: true\n"));
        // the telling thread's dispatch and the actor's receive, in the order they ended
        assertThat(WebActionTest.section(output, "action TaskAction/Actor/app.AkkaApp$Clerk/invoke error=null root errors= caller=null root Order {}\n"),
                containsString("  tracer Java/akka.dispatch.Dispatcher/dispatch {} errors=\n"));
    }
}
