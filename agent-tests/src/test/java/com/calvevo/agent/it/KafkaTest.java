package com.calvevo.agent.it;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import app.KafkaApp;
import app.SpringKafkaApp;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Against a Kafka broker started in this JVM: 023 (kafka-clients 2.0.1) and 217 (Spring Kafka
 * 2.3.14 with kafka-clients 2.3.1, and 2.2.14 with 2.0.1, which 023 weaves too). Tokens time out after 2 s, so that a Runnable the client makes
 * inside a poll and never runs does not keep the poll's action open.
 */
public class KafkaTest {
    private static KafkaBroker broker;

    @BeforeClass
    public static void startBroker() throws Exception {
        broker = new KafkaBroker();
    }

    @AfterClass
    public static void stopBroker() {
        broker.close();
    }

    /** The record sent inside an action is its produce tracer and carries the header; the poll that returns it reads it. */
    @Test
    public void kafkaClients_2_0_1() throws Exception {
        String output = agent().libs("kafka-clients-2.0.1", "slf4j-api-1.7.25").run(KafkaApp.class, broker.address);
        assertThat(output, containsString("received order 7 headers CalvevoID Calvevo_KafkaHost Calvevo_kafkaPort\n"));
        String id = output.replaceAll("(?s).*\n  tracer Message/127.0.0.1/Kafka/produce \\{[^}]*externalId=(\\w+)}.*", "$1");
        assertThat(output, containsString("action TaskAction/Kafka/Topic/orders error=null root errors= caller=null root Send {}\n"
                + "  tracer Message/127.0.0.1/Kafka/produce {library=Kafka, uri=orders, operation=produce, bytes=7, externalId=" + id + "} errors=\n"));
        assertThat(output, containsString("action TaskAction/Kafka/Topic/orders error=null root errors= caller=" + id
                + " root Message/127.0.0.1/Kafka/consume {library=Kafka, uri=orders, operation=consume, bytes=7}\n"));
    }

    /**
     * The listener container's poll that hands the record to the listener (as it does to a
     * {@code @KafkaListener} method) is an action of its own; 023 does not apply to kafka-clients 2.3.1,
     * so the record carries no header.
     */
    @Test
    public void springKafka_2_3_14() throws Exception {
        String output = agent().libs("spring-kafka-2.3.14.RELEASE", "kafka-clients-2.3.1", "slf4j-api-1.7.26", "spring-retry-1.2.5.RELEASE",
                "spring-core-5.2.25.RELEASE", "spring-jcl-5.2.25.RELEASE", "spring-beans-5.2.25.RELEASE", "spring-context-5.2.25.RELEASE",
                "spring-aop-5.2.25.RELEASE", "spring-expression-5.2.25.RELEASE", "spring-tx-5.2.25.RELEASE", "spring-messaging-5.2.25.RELEASE")
                .run(SpringKafkaApp.class, broker.address);
        assertThat(output, containsString("listener got payment 3 headers 0\nreceived: true\n"));
        assertThat(output, containsString("action TaskAction/Java/Java/org.springframework.kafka.listener.KafkaMessageListenerContainer$ListenerConsumer/pollAndInvoke"
                + " error=null root errors= caller=null root Java/org.springframework.kafka.listener.KafkaMessageListenerContainer$ListenerConsumer/pollAndInvoke {}\n"));
    }

    /** Spring Kafka 2.2.14 on kafka-clients 2.0.1, which 023 weaves: the record KafkaTemplate sends carries the header the poll reads. */
    @Test
    public void springKafka_2_2_14() throws Exception {
        String output = agent().libs("spring-kafka-2.2.14.RELEASE", "kafka-clients-2.0.1", "slf4j-api-1.7.25", "spring-retry-1.2.5.RELEASE",
                "spring-core-5.2.25.RELEASE", "spring-jcl-5.2.25.RELEASE", "spring-beans-5.2.25.RELEASE", "spring-context-5.2.25.RELEASE",
                "spring-aop-5.2.25.RELEASE", "spring-expression-5.2.25.RELEASE", "spring-tx-5.2.25.RELEASE", "spring-messaging-5.2.25.RELEASE")
                .run(SpringKafkaApp.class, broker.address, "payments-2");
        assertThat(output, containsString("listener got payment 3 headers 3\nreceived: true\n"));
        assertThat(output.replaceAll("caller=\\w+ ", "caller=<producer> "), containsString("action TaskAction/Kafka/Topic/payments-2 error=null root errors="
                + " caller=<producer> root Message/127.0.0.1/Kafka/consume {library=Kafka, uri=payments-2, operation=consume, bytes=9}\n"));
    }

    private static AgentRun agent() throws Exception {
        return new AgentRun().settings("license_key=test-key", "app_name=Kafka Test", "host=127.0.0.1", "port=9",
                "cross_process_id=7", "mq.enabled=true", "async_timeout=2");
    }
}
