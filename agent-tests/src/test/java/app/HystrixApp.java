package app;

import com.calvevo.agent.proxy.ExitTracer;
import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;

/** An action runs two Hystrix commands: one that answers, one whose run fails and falls back. */
public class HystrixApp {
    public static void main(String[] args) throws Exception {
        Actions.listen();
        ExitTracer action = Actions.start("Order");
        System.out.println("command gave " + new Greet(false).execute());
        System.out.println("failing command gave " + new Greet(true).execute());
        Actions.end(action);
        Actions.print(1);
    }

    static final class Greet extends HystrixCommand<String> {
        private final boolean fail;

        Greet(boolean fail) {
            super(HystrixCommandGroupKey.Factory.asKey("Greetings"));
            this.fail = fail;
        }

        @Override
        protected String run() {
            if (fail) {
                throw new IllegalStateException("greeter down");
            }
            return "hello from " + Thread.currentThread().getName();
        }

        @Override
        protected String getFallback() {
            return "fallback";
        }
    }
}
