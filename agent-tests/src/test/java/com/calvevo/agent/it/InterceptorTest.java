package com.calvevo.agent.it;

import static com.calvevo.agent.it.TomcatTest.assertWove;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * An interceptor's {@code InvocationContext.proceed()} (javax.interceptor 1.2; 167, 168, 169) starts an
 * action named for the bean it calls; the bean, a Spring 2.5 {@code @Component}, is woven by 074.
 */
public class InterceptorTest {
    @Test
    public void proceedBecomesActionNamedForTheBean() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Interceptors", "agent_log_level=debug",
                "host=127.0.0.1", "port=9").libs("javax.interceptor-api-1.2", "spring-context-2.5.6");
        String all = agent.run(InterceptorApp.class) + agent.log();
        assertWove(all, "167-interceptor wove testapp.Invocation.proceed", "168-interceptor wove testapp.Invocation.proceed",
                "169-interceptor wove testapp.Invocation.proceed", "074-com wove testapp.Inventory.count");
        assertThat(all, containsString("proceed answered 7\n"));
        assertThat(all, containsString("action TaskAction/Java/EJB/testapp.Inventory url=null status=0 error=null\n"));
        // 074's @InspectAllMethods code traces the component's method
        assertThat(all, containsString("  tracer Java/testapp.Inventory/count "));
    }
}
