package app;

import com.calvevo.agent.proxy.ExitTracer;

import java.util.Collections;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;

/** Kafka at args[0]: an action sends a record to topic "orders"; a consumer polls it, outside any action. */
public class KafkaApp {
    public static void main(String[] args) throws Exception {
        Actions.listen();
        Properties properties = new Properties();
        properties.setProperty("bootstrap.servers", args[0]);
        KafkaProducer<String, String> producer = new KafkaProducer<String, String>(properties, new StringSerializer(), new StringSerializer());
        ExitTracer send = Actions.start("Send");
        producer.send(new ProducerRecord<String, String>("orders", "order 7")).get();
        Actions.end(send);
        producer.close();

        properties.setProperty("group.id", "readers");
        properties.setProperty("auto.offset.reset", "earliest");
        KafkaConsumer<String, String> consumer = new KafkaConsumer<String, String>(properties, new StringDeserializer(), new StringDeserializer());
        consumer.subscribe(Collections.singletonList("orders"));
        ConsumerRecords<String, String> records = ConsumerRecords.empty();
        for (int i = 0; i < 40 && records.isEmpty(); i++) {
            records = consumer.poll(500);
        }
        for (ConsumerRecord<String, String> record : records) {
            System.out.print("received " + record.value() + " headers");
            for (Header header : record.headers()) {
                System.out.print(" " + header.key());
            }
            System.out.println();
        }
        consumer.close();
        Actions.print(2);
    }
}
