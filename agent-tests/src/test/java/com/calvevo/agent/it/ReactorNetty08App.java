package com.calvevo.agent.it;

import io.netty.handler.codec.http.HttpMethod;
import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import reactor.netty.http.client.HttpClient;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An embedded Tomcat serving /front, which calls /back with the reactor-netty 0.8 HttpClient (send and
 * responseConnection). Prints each reported action.
 */
public class ReactorNetty08App {
    public static void main(String[] args) throws Exception {
        serve(new FrontServlet());
    }

    /** Serves /front with the servlet and /back with {@link WebActionApp.BackServlet}, asks for /front and prints the actions. */
    static void serve(HttpServlet front) throws Exception {
        List<Object> views = Actions.listen();
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        tomcat.setPort(0);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        Context context = tomcat.addContext("", new File(".").getAbsolutePath());
        Tomcat.addServlet(context, "front", front);
        context.addServletMappingDecoded("/front", "front");
        Tomcat.addServlet(context, "back", new WebActionApp.BackServlet());
        context.addServletMappingDecoded("/back", "back");
        tomcat.start();
        try {
            System.out.println("front answered: " + WebActionApp.get(tomcat.getConnector().getLocalPort(), "/front"));
            Netty3App.Views.print(views, 2);
        } finally {
            tomcat.stop();
            tomcat.destroy();
        }
    }

    /** Calls /back and answers what it read. */
    public static final class FrontServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            String back = "http://127.0.0.1:" + request.getLocalPort() + "/back";
            String body = HttpClient.create().request(HttpMethod.GET).uri(back)
                    .send((clientRequest, outbound) -> outbound)
                    .responseConnection((clientResponse, connection) -> connection.inbound().receive().aggregate().asString())
                    .blockFirst();
            System.out.println("front read from back: " + body);
            response.setContentType("text/plain");
            response.getWriter().write(body);
        }
    }
}
