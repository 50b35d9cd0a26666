package com.calvevo.agent.it;

import io.netty.handler.codec.http.HttpMethod;
import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import reactor.core.publisher.Mono;
import reactor.netty.DisposableServer;
import reactor.netty.http.client.HttpClient;
import reactor.netty.http.server.HttpServer;
import reactor.netty.resources.LoopResources;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An embedded Tomcat serving /front, which calls /back of a reactor-netty 0.8 HttpServer with its HttpClient
 * (send and responseConnection). Prints each reported action.
 */
public class ReactorNetty08App {
    static volatile String back;

    public static void main(String[] args) throws Exception {
        // the server on event loops of its own: on the client's, a thread the front action's token is linked to dispatches /back in it
        DisposableServer server = HttpServer.create().host("127.0.0.1").port(0).tcpConfiguration(tcp -> tcp.runOn(LoopResources.create("back"))).route(routes -> routes.get("/back", (request, response) -> {
            System.out.println("back received X-Calvevo=" + request.requestHeaders().get("X-Calvevo"));
            return response.header("Content-Type", "text/plain").sendString(Mono.just("back")).then();
        })).bindNow();
        back = "http://127.0.0.1:" + server.port() + "/back";
        try {
            serve(new FrontServlet());
        } finally {
            server.disposeNow();
        }
    }

    /** Serves /front with the servlet and /back with {@link WebActionApp.BackServlet}, asks for /front and prints the actions. */
    static void serve(HttpServlet front) throws Exception {
        List<Object> views = Actions.listen();
        Tomcat tomcat = WebActionApp.tomcat(0);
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
            String body = HttpClient.create().request(HttpMethod.GET).uri(back)
                    .send((clientRequest, outbound) -> outbound)
                    .responseConnection((clientResponse, connection) -> connection.inbound().receive().aggregate().asString())
                    .blockFirst();
            System.out.println("front read from back: " + body);
            // a relative path on the client's base address
            String again = HttpClient.create().baseUrl(back.substring(0, back.indexOf("/back"))).request(HttpMethod.GET).uri("/back")
                    .send((clientRequest, outbound) -> outbound)
                    .responseConnection((clientResponse, connection) -> connection.inbound().receive().aggregate().asString())
                    .blockFirst();
            System.out.println("front read again from back: " + again);
            response.setContentType("text/plain");
            response.getWriter().write(body);
        }
    }
}
