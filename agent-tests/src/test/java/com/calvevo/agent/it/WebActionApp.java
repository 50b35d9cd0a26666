package com.calvevo.agent.it;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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
    public static void main(String[] args) throws Exception {
        List<Object> views = listen();

        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        tomcat.setPort(0);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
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
                print(view);
            }
        } finally {
            tomcat.stop();
            tomcat.destroy();
        }
    }

    /** Registers a listener through the core's listener interface; answers the list it adds each reported action to. */
    static List<Object> listen() throws Exception {
        final List<Object> views = new CopyOnWriteArrayList<Object>();
        final Class<?> listenerType = Class.forName("com.calvevo.agent.core.listener.TransactionListener");
        Object listener = Proxy.newProxyInstance(WebActionApp.class.getClassLoader(), new Class<?>[]{listenerType},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] arguments) {
                        if ("handleEvent".equals(method.getName())) {
                            views.add(arguments[0]);
                        } else if ("equals".equals(method.getName())) {
                            return proxy == arguments[0];
                        } else if ("hashCode".equals(method.getName())) {
                            return System.identityHashCode(proxy);
                        } else if ("toString".equals(method.getName())) {
                            return "WebActionApp listener";
                        }
                        return null;
                    }
                });
        Class.forName("com.calvevo.agent.core.listener.ListenerRegistry")
                .getMethod("addListener", Class.forName("com.calvevo.agent.core.listener.EventListener"))
                .invoke(null, listener);
        return views;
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

    static void print(Object view) throws Exception {
        System.out.println("action " + call(view, "getActionName") + " url=" + call(view, "getUrl") + " status="
                + call(view, "getStatusCode") + " error=" + call(view, "getErrorMessage"));
        Map<?, ?> headers = (Map<?, ?>) call(view, "getRequestHeaders");
        System.out.println("  request header X-Calvevo=" + headers.get("X-Calvevo"));
        System.out.println("  caller's external id=" + call(call(view, "getCrossProcessState"), "getReferenceId"));
        for (Object tracer : (Iterable<?>) call(view, "getChildTracers")) {
            System.out.println("  tracer " + call(tracer, "getMetricName") + " uri=" + call(tracer, "getActionSegmentUri") + " "
                    + call(tracer, "getParameters") + " span " + call(tracer, "getSpanId") + " under " + call(tracer, "getParentSpanId"));
        }
    }

    private static Object call(Object target, String name) throws Exception {
        Method method = target.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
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
