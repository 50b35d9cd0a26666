package app;

import com.calvevo.agent.proxy.ExitTracer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.springframework.amqp.core.AcknowledgeMode;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.amqp.rabbit.listener.adapter.HandlerAdapter;
import org.springframework.amqp.rabbit.listener.adapter.MessagingMessageListenerAdapter;
import org.springframework.amqp.core.Queue;
import org.springframework.messaging.handler.annotation.support.DefaultMessageHandlerMethodFactory;

/**
 * Spring AMQP on RabbitMQ at 127.0.0.1:5672: an action sends a message with RabbitTemplate; a listener
 * container hands it to a listener method through MessagingMessageListenerAdapter, as @RabbitListener does.
 */
public class SpringRabbitApp {
    static final CountDownLatch RECEIVED = new CountDownLatch(1);

    public static void main(String[] args) throws Exception {
        Actions.listen();
        CachingConnectionFactory connectionFactory = new CachingConnectionFactory("127.0.0.1");
        new RabbitAdmin(connectionFactory).declareQueue(new Queue("invoices", false, false, true));

        DefaultMessageHandlerMethodFactory methods = new DefaultMessageHandlerMethodFactory();
        methods.afterPropertiesSet();
        Listener listener = new Listener();
        MessagingMessageListenerAdapter adapter = new MessagingMessageListenerAdapter(listener, Listener.class.getMethod("receive", String.class));
        adapter.setHandlerAdapter(new HandlerAdapter(methods.createInvocableHandlerMethod(listener, Listener.class.getMethod("receive", String.class))));
        SimpleMessageListenerContainer container = new SimpleMessageListenerContainer(connectionFactory);
        container.setQueueNames("invoices");
        container.setAcknowledgeMode(AcknowledgeMode.AUTO);
        container.setMessageListener(adapter);
        container.start();

        ExitTracer send = Actions.start("Send");
        new RabbitTemplate(connectionFactory).convertAndSend("invoices", "invoice 12");
        Actions.end(send);
        System.out.println("received: " + RECEIVED.await(10, TimeUnit.SECONDS));
        Actions.print(2);
        container.stop();
        connectionFactory.destroy();
    }

    public static class Listener {
        public void receive(String body) {
            System.out.println("listener got " + body);
            RECEIVED.countDown();
        }
    }
}
