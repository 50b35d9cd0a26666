package com.calvevo.agent.it;

import static com.calvevo.agent.it.TomcatTest.assertWove;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

/**
 * Jersey 2 and 1, RESTEasy, JFinal 3, Spring MVC 4.3, 4.0 and 3.2 and Spring WebFlux 5.1 and 5.0 as servlets (or a filter) on embedded Tomcat 8.5, each with
 * the test's own handler ({@link FrameworksApp.Resource}, {@code testapp.SpringMvcConfig}): the action
 * renamed for the handler, the handler's tracer, the error of the handler that throws, and the answer's
 * cross-process header for the caller's.
 */
public class FrameworksTest {
    private static final String RESOURCE = "com.calvevo.agent.it.FrameworksApp$Resource";

    @Test
    public void jersey2() throws Exception {
        String all = run("async_timeout=1", new String[]{"jersey-server-2.5.1", "jersey-common-2.5.1", "jersey-client-2.5.1",
                        "jersey-container-servlet-core-2.5.1", "jersey-container-servlet-2.5.1", "javax.ws.rs-api-2.0", "hk2-api-2.2.0-b21", "hk2-locator-2.2.0-b21",
                        "hk2-utils-2.2.0-b21", "javax.inject-2.2.0-b21", "asm-all-repackaged-2.2.0-b21", "cglib-2.2.0-b21",
                        "tiger-types-1.4", "osgi-resource-locator-1.0.1", "guava-14.0.1", "validation-api-1.1.0.Final",
                        "jaxb-api-2.2.7", "activation-1.1.1"},
                "org.glassfish.jersey.servlet.ServletContainer", "jersey.config.server.provider.classnames=" + RESOURCE + "," + RESOURCE.replace("Resource", "AsyncResource"),
                "get=/rest/later");
        assertWove(all, "194-jersey wove org.glassfish.jersey.server.model.internal.AbstractJavaResourceMethodDispatcher.invoke",
                "195-jersey wove org.glassfish.jersey.server.model.internal.AbstractJavaResourceMethodDispatcher.invoke",
                "196-server wove org.glassfish.jersey.server.ContainerResponse.<init>", "196-server wove org.glassfish.jersey.server.ContainerResponse.close");
        String hello = "WebAction/RestWebService/" + RESOURCE + ".hello";
        assertThat(all, containsString("action " + hello + " url=/rest/hello/7 status=200 error=null\n"));
        assertThat(WebActionTest.section(all, "action " + hello),
                containsString("  tracer Java/org.glassfish.jersey.server.model.internal.AbstractJavaResourceMethodDispatcher/invoke "));
        assertThat(all, containsString("action WebAction/RestWebService/" + RESOURCE + ".fail url=/rest/fail status=500"
                + " error=javax.servlet.ServletException: java.lang.IllegalStateException: the resource failed\n"));
        assertThat(all, containsString("hello's X-Calvevo-Data: {\"duration\":"));
        assertThat(all, containsString("\"tname\":\"" + hello.replace("/", "\\/") + "\""));
        // an @Suspended response resumed on another thread, through the AsyncResponder that 196 and 197 weave: one action,
        // named for the resource, with the resumed thread's processResponse and the suspended segment (the Runnable that
        // Jersey 2.5.1 makes for the suspend's timeout and never runs holds 154's token, so the action ends at async_timeout)
        assertWove(all, "197-server wove org.glassfish.jersey.server.ServerRuntime$AsyncResponder.resume");
        assertThat(all, containsString("/rest/later answered: resumed later"));
        String later = WebActionTest.section(all, "action WebAction/RestWebService/" + RESOURCE.replace("Resource", "AsyncResource")
                + ".later url=/rest/later status=200 error=null\n");
        assertThat(later, containsString("  tracer Java/org.glassfish.jersey.server.ServerRuntime$Responder/processResponse "));
        assertThat(later, containsString("  tracer Java/JAX-RSAsync@Suspended "));
        assertThat(all.indexOf(" url=/rest/later "), is(all.lastIndexOf(" url=/rest/later ")));
    }

    @Test
    public void jersey1() throws Exception {
        String all = run(new String[]{"jersey-servlet-1.19.4", "jersey-server-1.19.4", "jersey-core-1.19.4", "jsr311-api-1.1.1", "jaxb-api-2.2.7"},
                "com.sun.jersey.spi.container.servlet.ServletContainer",
                "com.sun.jersey.config.property.resourceConfigClass=com.sun.jersey.api.core.ClassNamesResourceConfig",
                "com.sun.jersey.config.property.classnames=" + RESOURCE);
        assertWove(all, "085-com wove com.sun.jersey.server.impl.application.WebApplicationImpl.handleRequest",
                "085-com wove com.sun.jersey.server.impl.model.method.dispatch.ResourceJavaMethodDispatcher.dispatch");
        String hello = "WebAction/RestWebService/" + RESOURCE + ".hello";
        assertThat(all, containsString("action " + hello + " url=/rest/hello/7 status=200 error=null\n"));
        assertThat(WebActionTest.section(all, "action " + hello),
                containsString("  tracer Java/com.sun.jersey.server.impl.model.method.dispatch.ResourceJavaMethodDispatcher/dispatch "));
        assertThat(all, containsString("action WebAction/RestWebService/" + RESOURCE + ".fail url=/rest/fail status="));
        assertThat(all, containsString(" error=java.lang.IllegalStateException: the resource failed\n"));
    }

    /** RESTEasy's module adds the answer's cross-process header when RESTEasy commits the response's headers. */
    @Test
    public void resteasy() throws Exception {
        String all = run(new String[]{"resteasy-jaxrs-3.0.24.Final", "javax.ws.rs-api-2.0", "jboss-logging-3.3.2.Final", "activation-1.1.1"},
                "org.jboss.resteasy.plugins.server.servlet.HttpServletDispatcher", "context:resteasy.resources=" + RESOURCE,
                "context:resteasy.servlet.mapping.prefix=/rest");
        assertWove(all, "204-core wove org.jboss.resteasy.core.ServerResponseWriter.commitHeaders");
        assertThat(all, containsString("hello's X-Calvevo-Data: {\"duration\":"));
        assertThat(all, containsString("action WebAction/Servlet/framework url=/rest/fail status=500"
                + " error=org.jboss.resteasy.spi.UnhandledException: java.lang.IllegalStateException: the resource failed\n"));
    }

    /** JFinal 3 (its filter; testapp.JFinalApp): 083 starts the action and names it for the controller's route. */
    @Test
    public void jfinal() throws Exception {
        String all = run(new String[]{"jfinal-3.0"}, "com.jfinal.core.JFinalFilter", "configClass=testapp.JFinalApp", "get=/rest/nowhere");
        assertWove(all, "083-com wove com.jfinal.core.ActionHandler.handle");
        // a route no controller maps: JFinal's own 404, in an action that ends
        assertThat(all, containsString("action WebAction/JFinalController/rest/nowhere url=/rest/nowhere status=404 "));
        assertThat(all, containsString("action WebAction/JFinalController/rest/hello/7 url=/rest/hello/7 status=200 error=null\n"));
        assertThat(all, containsString("action WebAction/JFinalController/rest/fail url=/rest/fail status=500 "));
        assertThat(all, containsString("\"tname\":\"WebAction\\/JFinalController\\/rest\\/hello\\/7\""));
    }

    /**
     * Spring WebFlux 5.1 and 5.0 (functional routes, testapp.WebFluxServlet, through the servlet adapter): 036 on
     * 5.1 and 212 on 5.0 name the exchange's action for its route, as the answer's cross-process header shows.
     */
    @Test
    public void webFlux51() throws Exception {
        String all = webFlux("5.1.20", "3.2.22", "1.0.3");
        assertWove(all, "036-org wove org.springframework.web.server.adapter.HttpWebHandlerAdapter.handle");
        assertThat(all, containsString("\"tname\":\"WebAction\\/SpringWebFlux\\/rest\\/hello\\/{id} (GET)\""));
    }

    @Test
    public void webFlux50() throws Exception {
        String all = webFlux("5.0.0", "3.1.0", "1.0.1");
        assertWove(all, "212-adapter wove org.springframework.web.server.adapter.HttpWebHandlerAdapter.handle");
        assertThat(all, containsString("\"tname\":\"WebAction\\/SpringWebFlux\\/rest\\/hello\\/7\""));
    }

    private static String webFlux(String spring, String reactor, String streams) throws Exception {
        String[] jars = {"spring-webflux-", "spring-web-", "spring-core-", "spring-jcl-", "spring-beans-", "spring-context-",
                "reactor-core-" + reactor + ".RELEASE", "reactive-streams-" + streams};
        for (int i = 0; i < 6; i++) {
            jars[i] += spring + ".RELEASE";
        }
        String all = run(jars, "testapp.WebFluxServlet");
        assertThat(all, containsString("hello answered: HTTP/1.1 200"));
        assertThat(all, containsString("fail answered: HTTP/1.1 500"));
        return all;
    }

    /**
     * Spring MVC: each version's controller modules weave the test's controller; their {@code @InspectAllMethods} code names
     * the action for the handler's mapping and runs the handler in a tracer (4.3: both in the action, and the error of the one that throws).
     */
    @Test
    public void springMvc43() throws Exception {
        String all = spring("4.3.30");
        assertWove(all, "148-spring43 wove testapp.SpringMvcConfig$Orders.hello", "149-spring43 wove testapp.SpringMvcConfig$Orders.hello");
        String hello = "action WebAction/SpringController/hello/{id} (GET) url=/rest/hello/7 status=200 error=null\n";
        assertThat(all, containsString(hello));
        assertThat(WebActionTest.section(all, hello), containsString("  tracer Java/testapp.SpringMvcConfig$Orders/hello "));
        assertThat(all, containsString("action WebAction/SpringController/fail (GET) url=/rest/fail status=500 error="));
        assertThat(all, containsString("java.lang.IllegalStateException: the controller failed\n"));
    }

    @Test
    public void springMvc40() throws Exception {
        assertWove(spring("4.0.9"), "145-spring40 wove testapp.SpringMvcConfig$Orders.hello", "146-spring40 wove testapp.SpringMvcConfig$Orders.hello",
                "147-spring40 wove testapp.SpringMvcConfig$Orders.hello");
    }

    @Test
    public void springMvc32() throws Exception {
        assertWove(spring("3.2.18"), "143-spring3 wove testapp.SpringMvcConfig$Orders.hello", "144-spring3 wove testapp.SpringMvcConfig$Orders.hello");
    }

    private static String spring(String version) throws Exception {
        String[] jars = {"spring-webmvc-", "spring-web-", "spring-context-", "spring-beans-", "spring-core-", "spring-aop-", "spring-expression-",
                "commons-logging-1.2"};
        for (int i = 0; i < 7; i++) {
            jars[i] += version + ".RELEASE";
        }
        // a Runnable Spring's async manager makes in each request and never runs keeps the action no longer than a second
        String all = run("async_timeout=1", jars, "org.springframework.web.servlet.DispatcherServlet",
                "contextClass=org.springframework.web.context.support.AnnotationConfigWebApplicationContext", "contextConfigLocation=testapp.SpringMvcConfig");
        assertThat(all, containsString("hello answered: HTTP/1.1 200"));
        assertThat(all, containsString("hello's X-Calvevo-Data: {\"duration\":"));
        return all;
    }

    /**
     * Play 1.2.7's 404 and 500 pages (PlayApp): 218-220 apply to PlayHandler (on Netty 3.4, which its websocket classes need)
     * and record the 404 as the request's error (a compilation error goes to the current tracer).
     */
    @Test
    public void play1() throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Play", "agent_log_level=debug", "host=127.0.0.1", "port=9")
                .libs("play-1.2.7", "netty-3.4.6.Final", "log4j-1.2.17");
        String all = agent.run(PlayApp.class) + "\n--- log\n" + agent.log();
        assertWove(all, "218-server wove play.server.PlayHandler.serve404", "219-server wove play.server.PlayHandler.serve500",
                "220-server wove play.server.PlayHandler.serve404");
        assertThat(all, containsString("action WebAction/orders/list url=/orders/list status=200 error=HttpError: 404 occured on /missing with message: no route\n"));
    }

    /** Runs FrameworksApp on Tomcat 8.5 with the framework's jars and the servlet's arguments. */
    private static String run(String[] jars, String... args) throws Exception {
        return run("", jars, args);
    }

    private static String run(String setting, String[] jars, String... args) throws Exception {
        AgentRun agent = new AgentRun().settings("license_key=test-key", "app_name=Frameworks", "agent_log_level=debug",
                "host=127.0.0.1", "port=9", "cross_process_id=7", setting).libs("tomcat-embed-core-8.5.100", "javax.annotation-api-1.3.2").libs(jars);
        return agent.run(FrameworksApp.class, args) + "\n--- log\n" + agent.log();
    }
}
