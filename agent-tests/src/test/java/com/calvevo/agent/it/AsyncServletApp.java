package com.calvevo.agent.it;

import com.calvevo.agent.it.WebActionApp.BackServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.AsyncContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet 3 async requests on embedded Tomcat 8.5, Jetty 9 or GlassFish 4 (the first argument): /async calls /back on a pool thread
 * (its task made in the action, so the thread module joins it there) and completes 200 ms later from a thread outside the
 * action; /fail dispatches its async request to /boom, which throws. Prints each action with its duration.
 */
public class AsyncServletApp {
    static final ExecutorService POOL = Executors.newSingleThreadExecutor();

    public static void main(String[] args) throws Exception {
        List<Object> views = Actions.listen();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        AutoCloseable server = args[0].equals("tomcat") ? ServletServersApp.Tomcat7.start(port, AsyncServletApp::servlet, "async", "fail", "boom", "back") : args[0].equals("jetty") ? JettyServer.start(port)
                : ServletServersApp.GlassFish4.start(port, AsyncServletApp::servlet, "async", "fail", "boom", "back");
        try {
            call(port); // the first HttpURLConnection is slow to load: not in the async request's time
            System.out.println("async answered: " + Actions.get(port, "/async").split("\r\n")[0]);
            System.out.println("fail answered: " + Actions.get(port, "/fail").split("\r\n")[0]);
            for (int i = 0; i < 50 && views.size() < 5; i++) {
                Thread.sleep(100);
            }
            for (Object view : views) {
                Actions.print(view);
                System.out.println("  took " + Actions.call(Actions.call(view, "getTimer"), "getDurationInMillis") + " ms");
            }
        } finally {
            server.close();
            POOL.shutdown();
        }
    }

    static final class JettyServer {
        static AutoCloseable start(int port) throws Exception {
            final Server server = new Server(new InetSocketAddress("127.0.0.1", port));
            ServletContextHandler context = new ServletContextHandler();
            for (String name : new String[]{"async", "fail", "boom", "back"}) {
                ServletHolder holder = new ServletHolder(servlet(name));
                holder.setAsyncSupported(true);
                context.addServlet(holder, "/" + name);
            }
            server.setHandler(context);
            server.start();
            return new AutoCloseable() {
                public void close() throws Exception {
                    server.stop();
                }
            };
        }
    }

    static HttpServlet servlet(String name) {
        return name.equals("async") ? new AsyncServlet() : name.equals("fail") ? new FailServlet()
                : name.equals("boom") ? new BoomServlet() : new BackServlet();
    }

    static void call(int port) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/back").openConnection();
            System.out.println("read from back: status " + connection.getResponseCode());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class AsyncServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) {
            final AsyncContext async = request.startAsync();
            final int port = request.getLocalPort();
            POOL.execute(() -> call(port));
            new Thread(() -> {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
                async.complete();
            }).start();
        }
    }

    public static final class FailServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) {
            request.startAsync().dispatch("/boom");
        }
    }

    public static final class BoomServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException {
            throw new ServletException("boom in the async dispatch");
        }
    }
}
