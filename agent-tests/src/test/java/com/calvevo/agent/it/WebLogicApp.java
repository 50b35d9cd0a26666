package com.calvevo.agent.it;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.PreparedStatement;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hsqldb.server.Server;

import weblogic.jdbc.common.internal.ConnectionEnv;
import weblogic.jdbc.common.internal.StatementHolder;
import weblogic.servlet.internal.ServletRequestImpl;
import weblogic.servlet.internal.ServletResponseImpl;
import weblogic.servlet.internal.WebAppServletContext;

import testapp.WebLogicPool;

/**
 * Serves requests through the WebLogic stand-in's web container (WebAppServletContext.execute, as
 * WebLogic's request thread calls it): /orders queries an HSQLDB server through a WebLogic ConnectionEnv its pool made and
 * calls a stock service, whose cross-process header a second /orders request carries in; /fail throws.
 * Prints the actions the core reported.
 */
public class WebLogicApp {
    static volatile String sent;

    public static void main(String[] args) throws Exception {
        List<Object> views = Actions.listen();
        HttpServer stock = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stock.createContext("/stock", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sent = exchange.getRequestHeaders().getFirst("X-Calvevo");
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        stock.start();
        final URL stockUrl = new URL("http://127.0.0.1:" + stock.getAddress().getPort() + "/stock");
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = free.getLocalPort();
        free.close();
        Server db = new Server();
        db.setAddress("127.0.0.1");
        db.setPort(port);
        db.setDatabaseName(0, "weblogic");
        db.setDatabasePath(0, "mem:weblogic");
        db.setSilent(true);
        db.setLogWriter(null);
        db.start();
        final ConnectionEnv pooled = ((WebLogicPool.Resource) new WebLogicPool("jdbc:hsqldb:hsql://127.0.0.1:" + port + "/weblogic")
                .createResource(null)).env;
        WebAppServletContext context = new WebAppServletContext(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
                if (request.getRequestURI().equals("/fail")) {
                    throw new ServletException("order service down");
                }
                try {
                    StatementHolder holder = (StatementHolder) pooled.getCachedStatement(false,
                            "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = ?", 0, 0, 0, 0, null, null);
                    PreparedStatement statement = (PreparedStatement) holder.getStatement();
                    statement.setString(1, "ORDERS");
                    statement.executeQuery().close();
                    ((HttpURLConnection) stockUrl.openConnection()).getResponseCode();
                } catch (java.sql.SQLException e) {
                    throw new ServletException(e);
                }
                response.getWriter().write("orders");
            }
        });
        Method execute = WebAppServletContext.class.getDeclaredMethod("execute", ServletRequestImpl.class, ServletResponseImpl.class);
        execute.setAccessible(true);
        for (String uri : new String[]{"/orders", "/orders", "/fail"}) {
            ServletRequestImpl request = new ServletRequestImpl("GET", uri);
            if (sent != null) {
                request.setHeader("X-Calvevo", sent);
            }
            ServletResponseImpl response = new ServletResponseImpl(request);
            execute.invoke(context, request, response);
            System.out.println(uri + " answered " + response.getStatus() + " X-Calvevo-Data=" + response.getHeader("X-Calvevo-Data"));
        }
        stock.stop(0);
        db.stop();
        for (int i = 0; i < 100 && views.size() < 3; i++) {
            Thread.sleep(100);
        }
        for (Object view : views) {
            Actions.print(view);
        }
    }
}
