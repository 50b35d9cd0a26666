package com.calvevo.agent.it;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An embedded Tomcat serving /shop/*; the requests given as arguments ("path|header: value|...") are
 * sent in turn. Each reported action is printed with its name and its trace record as the collector
 * gets it (the core's ActionRecord, as JSON), seen through the core's listener interface.
 */
public class ActionRulesApp {
    public static void main(String[] args) throws Exception {
        final List<Object> views = new CopyOnWriteArrayList<Object>();
        app.Actions.listen("com.calvevo.agent.core.listener.EventListener", views);

        Tomcat tomcat = WebActionApp.tomcat(0);
        Context context = tomcat.addContext("", new File(".").getAbsolutePath());
        Tomcat.addServlet(context, "shop", new ShopServlet());
        context.addServletMappingDecoded("/shop/*", "shop");
        tomcat.start();
        try {
            for (String request : args) {
                views.clear();
                String[] lines = request.split("\\|");
                System.out.println("request " + lines[0] + " answered: " + get(tomcat.getConnector().getLocalPort(), lines));
                for (int i = 0; i < 100 && views.isEmpty(); i++) {
                    Thread.sleep(50);
                }
                for (Object view : views) {
                    Object record = Class.forName("com.calvevo.agent.collect.trace.ActionRecord")
                            .getMethod("create", Class.forName("com.calvevo.agent.collect.action.UserInfoView")).invoke(null, view);
                    Writer json = new StringWriter();
                    record.getClass().getMethod("writeJSONString", Writer.class).invoke(record, json);
                    System.out.println("action " + view.getClass().getMethod("getActionName").invoke(view) + " record " + json);
                }
            }
        } finally {
            tomcat.stop();
            tomcat.destroy();
        }
    }

    /** Sends a GET of the path with the headers over a socket; returns the status line. */
    private static String get(int port, String[] lines) throws IOException {
        StringBuilder request = new StringBuilder("GET " + lines[0] + " HTTP/1.1\r\nHost: 127.0.0.1\r\nConnection: close\r\n");
        for (int i = 1; i < lines.length; i++) {
            request.append(lines[i]).append("\r\n");
        }
        try (Socket socket = new Socket("127.0.0.1", port)) {
            OutputStream out = socket.getOutputStream();
            out.write(request.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            String response = new String(AgentRun.readAll(socket.getInputStream()), StandardCharsets.ISO_8859_1);
            return response.substring(0, response.indexOf('\r'));
        }
    }

    /** Reads the parameter "item" and answers it; keeps a "login" parameter in the session as "id-<login>". */
    public static final class ShopServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            if (request.getParameter("login") != null) {
                request.getSession().setAttribute("login", "id-" + request.getParameter("login"));
            }
            response.setContentType("text/plain");
            response.getWriter().write("item " + request.getParameter("item"));
        }
    }
}
