package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.SpringRabbitApp;
import org.junit.Test;

/**
 * 027 (Spring AMQP 2.2.20, amqp-client 5.7.3) with 094: a message RabbitTemplate sends inside
 * an action carries its header; the listener method's action reads it.
 */
public class SpringRabbitTest {
    @Test
    public void listenerActionReadsTheSendersHeader() throws Exception {
        String output = RabbitTest.agent().libs("spring-rabbit-2.2.20.RELEASE", "spring-amqp-2.2.20.RELEASE", "amqp-client-5.7.3",
                "slf4j-api-1.7.26", "spring-retry-1.2.5.RELEASE", "spring-core-5.2.25.RELEASE", "spring-jcl-5.2.25.RELEASE",
                "spring-beans-5.2.25.RELEASE", "spring-context-5.2.25.RELEASE", "spring-aop-5.2.25.RELEASE",
                "spring-expression-5.2.25.RELEASE", "spring-tx-5.2.25.RELEASE", "spring-messaging-5.2.25.RELEASE")
                .run(SpringRabbitApp.class);
        assertThat(output, containsString("listener got invoice 12\nreceived: true\n"));
        String id = output.replaceAll("(?s).*tracer Message/127.0.0.1/RabbitMQ/produce \\{[^}]*externalId=(\\w+).*", "$1");
        assertThat(output, containsString("action WebAction/RabbitMQ/Exchange/invoices error=null root errors= caller=" + id
                + " root Message/127.0.0.1/RabbitMQ/consume {library=RabbitMQ, uri=invoices, operation=consume, bytes=10}"));
    }
}
