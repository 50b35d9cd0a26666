package app;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;
import akka.actor.UntypedActor;

import com.calvevo.agent.proxy.ExitTracer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** An action tells an actor a message; the actor receives it on a dispatcher thread. */
public class AkkaApp {
    static final CountDownLatch RECEIVED = new CountDownLatch(1);

    public static void main(String[] args) throws Exception {
        Actions.listen();
        ActorSystem system = ActorSystem.create("shop");
        ActorRef clerk = system.actorOf(new Props(Clerk.class), "clerk");
        ExitTracer action = Actions.start("Order");
        clerk.tell("order 5", null);
        Actions.end(action);
        System.out.println("received: " + RECEIVED.await(10, TimeUnit.SECONDS));
        Actions.print(1);
        system.shutdown();
    }

    public static class Clerk extends UntypedActor {
        @Override
        public void onReceive(Object message) {
            System.out.println("clerk got " + message + " on " + Thread.currentThread().getName());
            RECEIVED.countDown();
        }
    }
}
