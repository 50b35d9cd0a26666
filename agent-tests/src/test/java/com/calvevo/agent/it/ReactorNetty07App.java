package com.calvevo.agent.it;

import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.HttpMethod;
import reactor.ipc.netty.http.client.HttpClient;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** An embedded Tomcat serving /front, which calls /back with the reactor-netty 0.7 HttpClient. Prints each reported action. */
public class ReactorNetty07App {
    public static void main(String[] args) throws Exception {
        ReactorNetty08App.serve(new FrontServlet());
    }

    /** Calls /back (the request's headers set by the handler) and answers what it read. */
    public static final class FrontServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            String back = "http://127.0.0.1:" + request.getLocalPort() + "/back";
            String body = HttpClient.create().request(HttpMethod.GET, back,
                    clientRequest -> clientRequest.headers(new DefaultHttpHeaders().set("Accept", "text/plain")).send())
                    .flatMap(clientResponse -> clientResponse.receive().aggregate().asString()).block();
            System.out.println("front read from back: " + body);
            response.setContentType("text/plain");
            response.getWriter().write(body);
        }
    }
}
