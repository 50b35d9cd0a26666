package app;

import com.calvevo.agent.proxy.ExitTracer;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.GetResponse;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * RabbitMQ on 127.0.0.1:5672: an action publishes a message that another action takes with basicGet,
 * then publishes one that a DefaultConsumer receives. Prints the headers each message arrived with.
 * Last, outside any action, publishes one to the exchange amq.direct that no queue takes.
 */
public class RabbitApp {
    public static void main(String[] args) throws Exception {
        Actions.listen();
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        Connection connection = factory.newConnection();
        final Channel channel = connection.createChannel();
        String queue = channel.queueDeclare("orders", false, false, true, null).getQueue();

        ExitTracer send = Actions.start("Send");
        channel.basicPublish("", queue, null, "first".getBytes(StandardCharsets.UTF_8));
        Actions.end(send);
        ExitTracer get = Actions.start("Get");
        GetResponse response = null;
        for (int i = 0; i < 50 && response == null; i++) {
            response = channel.basicGet(queue, true);
            Thread.sleep(response == null ? 100 : 0);
        }
        Actions.end(get);
        System.out.println("got " + new String(response.getBody(), StandardCharsets.UTF_8) + " headers " + response.getProps().getHeaders());

        ExitTracer publish = Actions.start("Publish");
        channel.basicPublish("", queue, null, "second".getBytes(StandardCharsets.UTF_8));
        Actions.end(publish);
        final CountDownLatch delivered = new CountDownLatch(1);
        channel.basicConsume(queue, true, new DefaultConsumer(channel) {
            @Override
            public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
                System.out.println("delivered " + new String(body, StandardCharsets.UTF_8) + " headers " + properties.getHeaders());
                delivered.countDown();
            }
        });
        System.out.println("consumer done: " + delivered.await(10, TimeUnit.SECONDS));
        channel.basicPublish("amq.direct", "nowhere", null, "third".getBytes(StandardCharsets.UTF_8));
        Actions.print(5);
        connection.close();
    }
}
