package com.calvevo.agent.it;

import com.calvevo.agent.it.WebActionApp.BackServlet;
import com.calvevo.agent.it.WebActionApp.FrontServlet;

import io.undertow.Undertow;
import io.undertow.servlet.Servlets;
import io.undertow.servlet.api.DeploymentManager;

import com.caucho.resin.HttpEmbed;
import com.caucho.resin.ResinEmbed;
import com.caucho.resin.ServletEmbed;
import com.caucho.resin.ServletMappingEmbed;
import com.caucho.resin.WebAppEmbed;

import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.Wrapper;
import org.apache.catalina.startup.Embedded;
import org.apache.catalina.startup.Tomcat;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ErrorPageErrorHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.grizzly.http.server.NetworkListener;
import org.glassfish.grizzly.http.server.Request;
import org.glassfish.grizzly.http.server.RequestExecutorProvider;
import org.glassfish.grizzly.http.server.Response;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlets of {@link WebActionApp} (/front calls /back, then throws) and an HTML page (/page), on the
 * embedded server named by the first argument (tomcat, tomcat6: Tomcat 6 or 5.5, jetty, jetty6: Jetty 6, undertow, resin, resin40: the early Resin 4.0 stand-in, jdk: the JDK's HttpServer, grizzly: Grizzly's
 * HttpServer, with /err answering sendError(500), glassfish: embedded GlassFish 4 with a web.xml naming the servlets, with handlers that do the same; the version is the class path's),
 * on 127.0.0.1. Prints the page's response and each action that the core's listeners got.
 */
public class ServletServersApp {
    public static void main(String[] args) throws Exception {
        List<Object> views = Actions.listen();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        AutoCloseable server = args[0].equals("tomcat") ? Tomcat7.start(port, ServletServersApp::servlet, "front", "back", "page") : args[0].equals("jetty") ? Jetty.start(port)
                : args[0].equals("jetty6") ? Jetty6.start(port)
                : args[0].equals("resin") ? Resin4.start(port) : args[0].equals("jdk") ? JdkServer.start(port)
                : args[0].equals("grizzly") ? Grizzly2.start(port) : args[0].equals("tomcat6") ? Tomcat6.start(port)
                : args[0].equals("glassfish") ? GlassFish4.start(port, ServletServersApp::servlet, "front", "back", "page") : args[0].equals("resin40") ? Resin40.start(port) : Undertow1.start(port);
        try {
            System.out.println("front answered: " + Actions.get(port, "/front").split("\r\n")[0]);
            System.out.println("page answered: " + Actions.get(port, "/page" + (args.length > 1 ? "?" + args[1] : "")));
            if (args[0].equals("grizzly")) {
                System.out.println("err answered: " + Actions.get(port, "/err").split("\r\n")[0]);
            }
            for (int i = 0; i < 50 && views.size() < (args[0].equals("grizzly") ? 4 : 3); i++) {
                Thread.sleep(100);
            }
            for (Object view : views) {
                Actions.print(view);
                System.out.println("  session " + Actions.call(view, "getSession"));
            }
            Object environment = Class.forName("com.calvevo.agent.service.AgentServices").getMethod("getEnvironmentService").invoke(null);
            System.out.println("environment: " + Actions.call(environment, "getEnvironment") + " (port " + port + ")");
        } finally {
            server.close();
        }
    }

    /** Each server in a class of its own, so that the program loads only the classes of the server it runs. */
    static final class Tomcat7 {
    static AutoCloseable start(int port, java.util.function.Function<String, HttpServlet> servlets, String... names) throws Exception {
        final Tomcat tomcat = WebActionApp.tomcat(port);
        Context context = tomcat.addContext("", new File(".").getAbsolutePath());
        for (String name : names) {
            Tomcat.addServlet(context, name, servlets.apply(name)).setAsyncSupported(true);
            context.addServletMapping("/" + name, name);
        }
        tomcat.start();
        return new AutoCloseable() {
            public void close() throws Exception {
                tomcat.stop();
                tomcat.destroy();
            }
        };
    }
    }

    /** Tomcat 6 through its Embedded class (compiled against Tomcat 8.5's interfaces, which have these members). */
    static final class Tomcat6 {
    static AutoCloseable start(int port) throws Exception {
        try {
            Class.forName("org.jboss.Version"); // JBoss 4 (its Tomcat 5.5): its own classes load before Tomcat starts
        } catch (ClassNotFoundException e) {
            // Tomcat 6 alone
        }
        final Embedded tomcat = new Embedded();
        tomcat.setCatalinaHome(Files.createTempDirectory("tomcat").toString());
        Engine engine = tomcat.createEngine();
        engine.setName("test");
        engine.setDefaultHost("localhost");
        Host host = tomcat.createHost("localhost", Files.createTempDirectory("apps").toString());
        engine.addChild(host);
        Context context = tomcat.createContext("", new File(".").getAbsolutePath());
        host.addChild(context);
        for (String name : new String[]{"front", "back", "page"}) {
            Wrapper wrapper = context.createWrapper();
            wrapper.setName(name);
            wrapper.setServletClass(servlet(name).getClass().getName());
            context.addChild(wrapper);
            context.addServletMapping("/" + name, name);
        }
        tomcat.addEngine(engine);
        tomcat.addConnector(tomcat.createConnector("127.0.0.1", port, false));
        // in a server, as JBoss 4 runs its Tomcat 5.5
        org.apache.catalina.core.StandardServer server = new org.apache.catalina.core.StandardServer();
        server.addService(tomcat);
        server.start();
        return new AutoCloseable() {
            public void close() throws Exception {
                try {
                    tomcat.stop();
                } catch (RuntimeException e) {
                    // Tomcat 6 clearing the JDK's caches by reflection, which Java 17 refuses
                }
            }
        };
    }
    }

    /** Embedded GlassFish (its embeddable API by reflection: the program compiles against no GlassFish), serving the named servlets. */
    static final class GlassFish4 {
    static AutoCloseable start(int port, java.util.function.Function<String, HttpServlet> servlets, String... names) throws Exception {
        File app = Files.createTempDirectory("app").toFile();
        StringBuilder xml = new StringBuilder("<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"3.0\">");
        for (String name : names) {
            xml.append("<servlet><servlet-name>").append(name).append("</servlet-name><servlet-class>").append(servlets.apply(name).getClass().getName())
                    .append("</servlet-class><async-supported>true</async-supported></servlet><servlet-mapping><servlet-name>")
                    .append(name).append("</servlet-name><url-pattern>/").append(name).append("</url-pattern></servlet-mapping>");
        }
        new File(app, "WEB-INF").mkdir();
        Files.write(new File(app, "WEB-INF/web.xml").toPath(), xml.append("</web-app>").toString().getBytes(StandardCharsets.UTF_8));
        Object properties = Class.forName("org.glassfish.embeddable.GlassFishProperties").newInstance();
        properties.getClass().getMethod("setPort", String.class, int.class).invoke(properties, "http-listener", port);
        Object runtime = Class.forName("org.glassfish.embeddable.GlassFishRuntime").getMethod("bootstrap").invoke(null);
        final Object glassfish = runtime.getClass().getMethod("newGlassFish", properties.getClass()).invoke(runtime, properties);
        glassfish.getClass().getMethod("start").invoke(glassfish);
        Object deployer = glassfish.getClass().getMethod("getDeployer").invoke(glassfish);
        deployer.getClass().getMethod("deploy", File.class, String[].class).invoke(deployer, app, new String[]{"--contextroot=", "--name=app"});
        return new AutoCloseable() {
            public void close() throws Exception {
                Class.forName("org.glassfish.embeddable.GlassFish").getMethod("dispose").invoke(glassfish);
                System.exit(0); // threads of GlassFish's that outlive it
            }
        };
    }
    }

    static final class Jetty {
    static AutoCloseable start(int port) throws Exception {
        final Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        context.setErrorHandler(new ErrorPageErrorHandler());
        for (String name : new String[]{"front", "back", "page"}) {
            context.addServlet(new ServletHolder(servlet(name)), "/" + name);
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

    /** Jetty 6 (org.mortbay). */
    static final class Jetty6 {
    static AutoCloseable start(int port) throws Exception {
        final org.mortbay.jetty.Server server = new org.mortbay.jetty.Server();
        org.mortbay.jetty.nio.SelectChannelConnector connector = new org.mortbay.jetty.nio.SelectChannelConnector();
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        org.mortbay.jetty.servlet.Context context = new org.mortbay.jetty.servlet.Context(server, "/");
        for (String name : new String[]{"front", "back", "page"}) {
            context.addServlet(new org.mortbay.jetty.servlet.ServletHolder(servlet(name)), "/" + name);
        }
        server.start();
        return new AutoCloseable() {
            public void close() throws Exception {
                server.stop();
            }
        };
    }
    }

    static final class Undertow1 {
    static AutoCloseable start(int port) throws Exception {
        DeploymentManager manager = Servlets.defaultContainer().addDeployment(Servlets.deployment()
                .setClassLoader(ServletServersApp.class.getClassLoader()).setContextPath("/").setDeploymentName("app")
                .addServlets(Servlets.servlet("front", FrontServlet.class).addMapping("/front"),
                        Servlets.servlet("back", BackServlet.class).addMapping("/back"),
                        Servlets.servlet("page", PageServlet.class).addMapping("/page")));
        manager.deploy();
        final Undertow undertow = Undertow.builder().addHttpListener(port, "127.0.0.1").setHandler(manager.start()).build();
        undertow.start();
        return new AutoCloseable() {
            public void close() {
                undertow.stop();
            }
        };
    }
    }

    static final class Resin4 {
    static AutoCloseable start(int port) throws Exception {
        final ResinEmbed resin = new ResinEmbed();
        resin.setRootDirectory(Files.createTempDirectory("resin").toString());
        resin.addPort(new HttpEmbed(port, "127.0.0.1"));
        WebAppEmbed app = new WebAppEmbed("/", Files.createTempDirectory("app").toString());
        for (String name : new String[]{"front", "back", "page"}) {
            app.addServlet(new ServletEmbed(servlet(name).getClass().getName(), name));
            ServletMappingEmbed mapping = new ServletMappingEmbed(servlet(name).getClass().getName(), "/" + name);
            mapping.setServletName(name);
            app.addServletMapping(mapping);
        }
        resin.addWebApp(app);
        resin.start();
        return new AutoCloseable() {
            public void close() {
                resin.destroy();
            }
        };
    }
    }

    /** The early Resin 4.0 stand-in (stubs/resin40, or stubs/resin403 without port listeners), by reflection: the program compiles against Resin 4.0.66. */
    static final class Resin40 {
    static AutoCloseable start(int port) throws Exception {
        Object app = Class.forName("com.caucho.server.webapp.WebApp").getConstructor(String.class).newInstance("");
        for (String name : new String[]{"front", "back", "page"}) {
            app.getClass().getMethod("addServlet", String.class, String.class, javax.servlet.Servlet.class).invoke(app, name, "/" + name, servlet(name));
        }
        app.getClass().getMethod("init").invoke(app);
        Object http = Class.forName("com.caucho.server.http.HttpProtocol").getConstructor(app.getClass()).newInstance(app);
        ServerSocket socket;
        try {
            Object listener = Class.forName("com.caucho.network.listen.TcpSocketLinkListener")
                    .getConstructor(int.class, Class.forName("com.caucho.network.listen.Protocol")).newInstance(port, http);
            listener.getClass().getMethod("bind").invoke(listener);
            socket = (ServerSocket) listener.getClass().getMethod("getServerSocket").invoke(listener);
        } catch (ClassNotFoundException e) {
            socket = new ServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"));
        }
        http.getClass().getMethod("listen", ServerSocket.class).invoke(http, socket);
        Object environment = Class.forName("com.calvevo.agent.service.AgentServices").getMethod("getEnvironmentService").invoke(null);
        System.out.println("listens on " + port + ", environment: " + Actions.call(environment, "getEnvironment"));
        return socket;
    }
    }

    static final class JdkServer {
    static AutoCloseable start(final int port) throws Exception {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                int status = 200;
                String body = "<html><head><title>page</title></head><body>page</body></html>";
                if (path.equals("/back")) {
                    System.out.println("back received X-Calvevo=" + exchange.getRequestHeaders().getFirst("X-Calvevo"));
                    body = "back";
                } else if (path.equals("/front")) {
                    HttpURLConnection back = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/back").openConnection();
                    System.out.println("front read from back: status " + back.getResponseCode() + ", X-Calvevo-Data="
                            + back.getHeaderField("X-Calvevo-Data"));
                    status = 500;
                }
                exchange.sendResponseHeaders(status, body.length());
                exchange.getResponseBody().write(body.getBytes(StandardCharsets.ISO_8859_1));
                exchange.close();
                if (status == 500) {
                    throw new IOException("front failed after calling back");
                }
            }
        });
        final ExecutorService threads = Executors.newCachedThreadPool();
        server.setExecutor(threads);
        server.start();
        return new AutoCloseable() {
            public void close() {
                server.stop(0);
                threads.shutdown();
            }
        };
    }
    }

    static final class Grizzly2 {
    static AutoCloseable start(final int port) throws Exception {
        final org.glassfish.grizzly.http.server.HttpServer server = new org.glassfish.grizzly.http.server.HttpServer();
        server.addListener(new NetworkListener("test", "127.0.0.1", port));
        server.getServerConfiguration().addHttpHandler(new org.glassfish.grizzly.http.server.HttpHandler() {
            /** In the request's own thread, as GlassFish's handler runs. */
            @Override
            public RequestExecutorProvider getRequestExecutorProvider() {
                return new RequestExecutorProvider.SameThreadProvider();
            }

            @Override
            public void service(Request request, Response response) throws Exception {
                String path = request.getRequestURI();
                if (path.equals("/back")) {
                    System.out.println("back received X-Calvevo=" + request.getHeader("X-Calvevo"));
                    response.getWriter().write("back");
                } else if (path.equals("/err")) {
                    response.sendError(500);
                } else if (path.equals("/front")) {
                    HttpURLConnection back = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/back").openConnection();
                    System.out.println("front read from back: status " + back.getResponseCode() + ", X-Calvevo-Data="
                            + back.getHeaderField("X-Calvevo-Data"));
                    throw new IOException("front failed after calling back");
                } else {
                    response.setContentType("text/html");
                    response.getWriter().write("<html><head><title>page</title></head><body>page</body></html>");
                }
            }
        }, "/");
        server.start();
        return new AutoCloseable() {
            public void close() {
                server.shutdownNow();
            }
        };
    }
    }

    private static HttpServlet servlet(String name) {
        return name.equals("front") ? new FrontServlet() : name.equals("back") ? new BackServlet() : new PageServlet();
    }

    /** Answers an HTML page, written from an offset of a buffer that ends at the page. */
    public static final class PageServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            if (request.getParameter("user") != null) {
                request.getSession().setAttribute("user", request.getParameter("user"));
            }
            response.setContentType("text/html");
            char[] buffer = "..........<html><head><title>page</title></head><body>page</body></html>".toCharArray();
            response.getWriter().write(buffer, 10, buffer.length - 10);
        }
    }
}
