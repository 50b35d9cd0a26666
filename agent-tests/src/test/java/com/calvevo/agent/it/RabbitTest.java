package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.RabbitApp;
import org.junit.Test;

/**
 * RabbitMQ client on the broker at 127.0.0.1:5672: 084 and 090 (amqp-client 3.5.7), 094
 * (5.4.3). A message published inside an action is its produce tracer and carries the action's
 * CalvevoID header (the message name of X-Calvevo); the consumer's action reads it (its caller is the producer's external id). 100 and
 * 121 (3.5) add a message published outside any action as an action of its own.
 */
public class RabbitTest {
    @Test
    public void amqpClient_3_5_7() throws Exception {
        String output = run("amqp-client-3.5.7");
        String first = externalId(output, "got first");
        assertThat(output, containsString("action TaskAction/Message/RabbitMQ/Queue/orders error=null root errors= caller="
                + first + " root Get {}\n  tracer Message/127.0.0.1/RabbitMQ/consume {library=RabbitMQ, uri=orders, operation=consume, bytes=5}"));
        assertThat(output, containsString("action WebAction/Message/RabbitMQ/Queue/orders error=null root errors= caller="
                + externalId(output, "delivered second") + " root Message/127.0.0.1/RabbitMQ/consume {library=RabbitMQ, uri=orders, operation=consume, bytes=6}"));
        assertThat(output, containsString("action TaskAction/Message/RabbitMQ/Queue/outside" + PUBLISHED_OUTSIDE));
    }

    @Test
    public void amqpClient_5_4_3() throws Exception {
        String output = run("amqp-client-5.4.3", "slf4j-api-1.7.25");
        externalId(output, "got first");
        assertThat(output, containsString("action WebAction/RabbitMQ/Queue/orders error=null root errors= caller="
                + externalId(output, "delivered second") + " root Message/127.0.0.1/RabbitMQ/consume {library=RabbitMQ, uri=orders, operation=consume, bytes=6}"));
        // 121 (which applies here, 100 does not) names the action with 100's helper
        assertThat(output, containsString("action TaskAction/RabbitMQ/Queue%2Foutside" + PUBLISHED_OUTSIDE));
    }

    /**
     * 100 and 121 trace basicPublish as a dispatcher, which 084, 090 and 094 don't: a message published
     * outside any action is an action of its own, the produce tracer its root, with the header sent.
     */
    private static final String PUBLISHED_OUTSIDE = " error=null root errors= caller=null"
            + " root Message/127.0.0.1/RabbitMQ/produce {library=RabbitMQ, uri=outside, operation=produce, bytes=4, externalId=";

    static AgentRun agent() throws Exception {
        return new AgentRun().settings("license_key=test-key", "app_name=Messaging Test", "host=127.0.0.1", "port=9",
                "cross_process_id=7", "mq.enabled=true");
    }

    private static String run(String... libs) throws Exception {
        String output = agent().libs(libs).run(RabbitApp.class);
        assertThat(output, containsString("consumer done: true\n"));
        return output;
    }

    /**
     * The external id in the CalvevoID header the message arrived with (printed after {@code what}),
     * which the producing action's produce tracer holds.
     */
    static String externalId(String output, String what) {
        String header = output.replaceAll("(?s).*\n" + what + " headers \\{CalvevoID=(;c=S\\|7,[^}]*)}.*", "$1");
        assertThat(output, containsString(what + " headers {CalvevoID=;c=S|7,"));
        String id = header.replaceAll(".*;e=(\\w+);.*", "$1");
        assertThat(output, containsString(" tracer Message/127.0.0.1/RabbitMQ/produce {"));
        assertThat(output, containsString("externalId=" + id));
        return id;
    }
}
