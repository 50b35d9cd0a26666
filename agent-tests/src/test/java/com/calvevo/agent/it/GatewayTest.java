package com.calvevo.agent.it;

import static com.calvevo.agent.it.TomcatTest.assertWove;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * Spring Cloud Gateway 2.0.0 (032_com) without Spring Boot ({@link GatewayApp}): a route in code to a JDK
 * HttpServer on reactor-netty 0.7's server through WebFlux 5.0.7's HttpWebHandlerAdapter (212 names the action).
 */
public class GatewayTest {
    @Test
    public void routedCallIsAnExternalTracerOfTheExchangesAction() throws Exception {
        String output = run("2.0.0");
        assertWove(output, "032-com wove org.springframework.cloud.gateway.config.GatewayAutoConfiguration$NettyConfiguration.routingFilter",
                "032-com wove org.springframework.cloud.gateway.filter.NettyRoutingFilter.filter");
        // the routed call joins the exchange's action (no action of its own) as an external call with the header sent
        assertThat(output, not(containsString("NettyRoutingFilter/filter url=")));
        String sent = Netty3Test.between(output, "backend received X-Calvevo=", "\n");
        assertThat(sent, containsString(";c=S|7,"));
        String action = Netty3Test.section(output, "action WebAction/SpringWebFlux/api/items url=/api/items status=200 error=null");
        assertThat(action, containsString("  tracer External/127.0.0.1/ReactorNetty uri=/api/items {externalId=" + Netty3Test.between(sent, ";e=", ";")));
    }

    /** 050 on 2.0.1 (whose routingFilter takes the HttpClientProperties too, which use a Spring Boot class): the header filter alone. */
    @Test
    public void gateway201FiltersTheAgentsHeaders() throws Exception {
        assertWove(run("2.0.1", "spring-boot-2.0.4.RELEASE"), "050-com wove org.springframework.cloud.gateway.config.GatewayAutoConfiguration$NettyConfiguration.routingFilter");
    }

    /** Runs GatewayApp on the gateway's version; checks that the routed answer loses the agent's header and cookie. */
    private static String run(String version, String... jars) throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Gateway", "agent_log_level=debug", "host=127.0.0.1", "port=9",
                "cross_process_id=7", "async_timeout=1").libs("spring-cloud-gateway-core-" + version + ".RELEASE", "spring-webflux-5.0.7.RELEASE",
                "spring-web-5.0.7.RELEASE", "spring-core-5.0.7.RELEASE", "spring-jcl-5.0.7.RELEASE", "spring-beans-5.0.7.RELEASE",
                "spring-context-5.0.7.RELEASE", "spring-expression-5.0.7.RELEASE", "reactor-netty-0.7.15.RELEASE", "reactor-core-3.1.15.RELEASE",
                "reactive-streams-1.0.3", "netty-all-4.1.48.Final").libs(jars);
        String output = agent.run(GatewayApp.class) + "\n--- log\n" + agent.log();
        // the routing filter's header filter keeps the agent's header and cookie of the routed answer from the client
        String answer = Netty3Test.between(output, "gateway answered: ", "\naction ");
        assertThat(answer, containsString("HTTP/1.1 200 OK\r\n"));
        assertThat(answer, containsString("kept=1"));
        assertThat(answer, not(containsString("backend's")));
        assertThat(answer, not(containsString("CALVEVO_DATA")));
        return output;
    }
}
