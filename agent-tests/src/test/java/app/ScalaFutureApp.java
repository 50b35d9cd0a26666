package app;

import com.calvevo.agent.proxy.ExitTracer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import scala.concurrent.Await$;
import scala.concurrent.ExecutionContext$;
import scala.concurrent.ExecutionContextExecutorService;
import scala.concurrent.Future;
import scala.concurrent.Future$;
import scala.concurrent.duration.Duration$;
import scala.runtime.AbstractFunction0;

/** An action starts a Scala Future on an executor and waits for its result. */
public class ScalaFutureApp {
    public static void main(String[] args) throws Exception {
        Actions.listen();
        ExecutorService executor = Executors.newFixedThreadPool(1);
        ExecutionContextExecutorService context = ExecutionContext$.MODULE$.fromExecutorService(executor);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                System.out.println("pool thread started");
            }
        }).get();
        ExitTracer action = Actions.start("Compute");
        Future<String> future = Future$.MODULE$.apply(new Body(), context);
        System.out.println("future gave " + Await$.MODULE$.result(future, Duration$.MODULE$.Inf()));
        Actions.end(action);
        Actions.print(1);
        executor.shutdown();
    }

    static final class Body extends AbstractFunction0<String> {
        @Override
        public String apply() {
            return "42 on " + Thread.currentThread().getName();
        }
    }
}
