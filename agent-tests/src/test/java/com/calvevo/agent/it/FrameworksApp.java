package com.calvevo.agent.it;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.Servlet;
import javax.servlet.ServletContainerInitializer;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

/**
 * A web framework's servlet (or filter) on embedded Tomcat 8.5 at /rest/*, with the test's own handler; the arguments:
 * the servlet class, then its init parameters and the context's ({@code name=value}, context ones as
 * {@code context:name=value}). Requests /rest/hello/7 and /rest/fail; prints each action the core reported.
 */
public class FrameworksApp {
    public static void main(String[] args) throws Exception {
        List<Object> views = Actions.listen();
        Tomcat tomcat = WebActionApp.tomcat(0);
        Context context = tomcat.addContext("", new File(".").getAbsolutePath());
        Class<?> type = Class.forName(args[0]);
        boolean filter = Filter.class.isAssignableFrom(type) && !Servlet.class.isAssignableFrom(type);
        FilterDef filterDef = new FilterDef();
        Wrapper servlet = Tomcat.addServlet(context, "framework", filter ? "org.apache.catalina.servlets.DefaultServlet" : args[0]);
        servlet.setAsyncSupported(true);
        // started with Tomcat, not in the first request's action
        servlet.setLoadOnStartup(1);
        String later = null;
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            if (pair[0].equals("get")) {
                later = pair[1];
            } else if (pair[0].startsWith("context:")) {
                context.addParameter(pair[0].substring(8), pair[1]);
            } else if (filter) {
                filterDef.addInitParameter(pair[0], pair[1]);
            } else {
                servlet.addInitParameter(pair[0], pair[1]);
            }
        }
        context.addServletMappingDecoded("/rest/*", "framework");
        if (args[0].equals("org.apache.jasper.servlet.JspServlet")) {
            // the test's JSP pages (the servlet's jspFile, and its error page), which Jasper compiles at their first request
            context.addServletContainerInitializer((ServletContainerInitializer) Class.forName("org.apache.jasper.servlet.JasperInitializer").newInstance(), null);
            Files.write(new File("hello.jsp").toPath(), ("<%@ page contentType=\"text/html\" errorPage=\"/error.jsp\" %><% if (request.getRequestURI()"
                    + ".endsWith(\"/fail\")) throw new IllegalStateException(\"the page failed\"); %><html><head></head><body>hello</body></html>").getBytes());
            Files.write(new File("error.jsp").toPath(), "<%@ page isErrorPage=\"true\" %>failed".getBytes());
            Tomcat.addServlet(context, "jsp", args[0]);
            context.addServletMappingDecoded("*.jsp", "jsp");
        }
        if (filter) {
            filterDef.setFilterName("framework");
            filterDef.setFilterClass(args[0]);
            context.addFilterDef(filterDef);
            FilterMap map = new FilterMap();
            map.setFilterName("framework");
            map.addURLPattern("/*");
            context.addFilterMap(map);
        }
        tomcat.start();
        int port = tomcat.getConnector().getLocalPort();
        try {
            // a caller's cross-process header, as another agent with the same cross_process_id sends it
            String hello = Actions.get(port, "/rest/hello/7", "X-Calvevo: ;c=S|7,ff44fcae2910d65d;x=bd4161ca7acee825;"
                    + "e=7106ac8ec619ecae;s=1796946819112;se=/front;n=e4b83e8c9ff03e338028c243276f1e5f\r\n");
            System.out.println("hello answered: " + hello.split("\r\n")[0]);
            for (String line : hello.split("\r\n")) {
                if (line.startsWith("X-Calvevo-Data: ")) {
                    System.out.println("hello's " + line);
                }
            }
            System.out.println("fail answered: " + Actions.get(port, "/rest/fail").split("\r\n")[0]);
            if (later != null) {
                String answer = Actions.get(port, later);
                System.out.println(later + " answered: " + answer.substring(answer.lastIndexOf('\n') + 1));
            }
            for (int i = 0; i < 30 && views.size() < (later == null ? 2 : 3); i++) {
                Thread.sleep(100);
            }
            for (Object view : views) {
                Actions.print(view);
            }
        } finally {
            tomcat.stop();
            tomcat.destroy();
        }
    }

    /** A JAX-RS 2 asynchronous resource (Jersey 2): the response is resumed on another thread. */
    @Path("/")
    public static class AsyncResource {
        @GET
        @Path("later")
        public void later(@javax.ws.rs.container.Suspended final javax.ws.rs.container.AsyncResponse response) {
            new Thread(() -> {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                response.resume("resumed later");
            }).start();
        }
    }

    /** The JAX-RS resource (Jersey 1 and 2, RESTEasy). */
    @Path("/")
    public static class Resource {
        @GET
        @Path("hello/{id}")
        public String hello(@PathParam("id") String id) {
            return "hello " + id;
        }

        @GET
        @Path("fail")
        public String fail() {
            throw new IllegalStateException("the resource failed");
        }
    }
}
