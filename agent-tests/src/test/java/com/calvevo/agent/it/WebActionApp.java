package com.calvevo.agent.it;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An embedded Tomcat serving /front, which calls /back with HttpURLConnection and then throws. The
 * program listens through the core's listener interface (reached by reflection: the core is on the
 * system class path beside this program) and prints what each reported action holds.
 */
public class WebActionApp {
    /** An embedded Tomcat 8.5 on 127.0.0.1 (port 0: a free one), its base in a temporary folder. */
    static Tomcat tomcat(int port) throws IOException {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        return tomcat;
    }

    public static void main(String[] args) throws Exception {
        final List<Object> views = Actions.listen();

        Tomcat tomcat = tomcat(0);
        Context context = tomcat.addContext("", new File(".").getAbsolutePath());
        Tomcat.addServlet(context, "front", new FrontServlet());
        context.addServletMappingDecoded("/front", "front");
        Tomcat.addServlet(context, "back", new BackServlet());
        context.addServletMappingDecoded("/back", "back");
        tomcat.start();
        int port = tomcat.getConnector().getLocalPort();
        try {
            System.out.println("front answered: " + get(port, "/front"));
            for (int i = 0; i < 100 && views.size() < 2; i++) {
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

    /** Sends a plain GET over a socket, so that only the servlets make external calls; returns the status line. */
    static String get(int port, String path) throws IOException {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            OutputStream out = socket.getOutputStream();
            out.write(("GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            String response = new String(AgentRun.readAll(socket.getInputStream()), StandardCharsets.ISO_8859_1);
            return response.substring(0, response.indexOf('\r'));
        }
    }

    /** Calls /back, then fails. */
    public static final class FrontServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
            URL back = new URL("http://127.0.0.1:" + request.getLocalPort() + "/back?item=7");
            System.out.println("front calls " + back);
            HttpURLConnection connection = (HttpURLConnection) back.openConnection();
            int code = connection.getResponseCode();
            try (InputStream in = connection.getInputStream()) {
                AgentRun.readAll(in);
            }
            System.out.println("front read from back: status " + code + ", X-Calvevo-Data="
                    + connection.getHeaderField("X-Calvevo-Data"));
            throw new ServletException("front failed after calling back");
        }
    }

    /** Answers a short text. */
    public static final class BackServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            System.out.println("back received X-Calvevo=" + request.getHeader("X-Calvevo"));
            response.setContentType("text/plain");
            response.getWriter().write("back");
        }
    }
}
