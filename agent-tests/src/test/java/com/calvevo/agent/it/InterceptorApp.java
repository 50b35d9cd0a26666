package com.calvevo.agent.it;

import java.util.List;

/** Calls an interceptor's {@code InvocationContext.proceed()} (testapp.Invocation) outside any action; prints the actions. */
public class InterceptorApp {
    public static void main(String[] args) throws Exception {
        List<Object> views = Actions.listen();
        System.out.println("proceed answered " + new testapp.Invocation(new testapp.Inventory()).proceed());
        for (int i = 0; i < 30 && views.isEmpty(); i++) {
            Thread.sleep(100);
        }
        for (Object view : views) {
            Actions.print(view);
        }
    }
}
