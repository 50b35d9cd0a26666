package app;

import com.calvevo.agent.proxy.ExitTracer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.listener.ContainerProperties;
import org.springframework.kafka.listener.KafkaMessageListenerContainer;
import org.springframework.kafka.listener.MessageListener;

/** Spring Kafka with the broker at args[0] (topic args[1], else payments): an action sends with KafkaTemplate; a listener container receives it. */
public class SpringKafkaApp {
    public static void main(String[] args) throws Exception {
        Actions.listen();
        String topic = args.length > 1 ? args[1] : "payments";
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("bootstrap.servers", args[0]);
        KafkaTemplate<String, String> template = new KafkaTemplate<String, String>(
                new DefaultKafkaProducerFactory<String, String>(properties, new StringSerializer(), new StringSerializer()));
        ExitTracer send = Actions.start("Send");
        template.send(topic, "payment 3").get();
        Actions.end(send);

        properties.put("group.id", "listeners");
        properties.put("auto.offset.reset", "earliest");
        final CountDownLatch received = new CountDownLatch(1);
        ContainerProperties container = new ContainerProperties(topic);
        container.setMessageListener(new MessageListener<String, String>() {
            @Override
            public void onMessage(ConsumerRecord<String, String> record) {
                System.out.println("listener got " + record.value() + " headers " + record.headers().toArray().length);
                received.countDown();
            }
        });
        KafkaMessageListenerContainer<String, String> listener = new KafkaMessageListenerContainer<String, String>(
                new DefaultKafkaConsumerFactory<String, String>(properties, new StringDeserializer(), new StringDeserializer()), container);
        listener.start();
        System.out.println("received: " + received.await(20, TimeUnit.SECONDS));
        listener.stop();
        Actions.print(2);
    }
}
