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
import org.apache.catalina.startup.Tomcat;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlets of {@link WebActionApp} (/front calls /back, then throws) and an HTML page (/page), on the
 * embedded server named by the first argument (tomcat, jetty, undertow, resin; the version is the class path's),
 * on 127.0.0.1. Prints the page's response and each action that the core's listeners got.
 */
public class ServletServersApp {
    public static void main(String[] args) throws Exception {
        List<Object> views = Actions.listen();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        AutoCloseable server = args[0].equals("tomcat") ? Tomcat7.start(port) : args[0].equals("jetty") ? Jetty.start(port)
                : args[0].equals("resin") ? Resin4.start(port) : Undertow1.start(port);
        try {
            System.out.println("front answered: " + Actions.get(port, "/front").split("\r\n")[0]);
            System.out.println("page answered: " + Actions.get(port, "/page"));
            for (int i = 0; i < 30 && views.size() < 3; i++) {
                Thread.sleep(100);
            }
            for (Object view : views) {
                Actions.print(view);
            }
        } finally {
            server.close();
        }
    }

    /** Each server in a class of its own, so that the program loads only the classes of the server it runs. */
    static final class Tomcat7 {
    static AutoCloseable start(int port) throws Exception {
        final Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        Context context = tomcat.addContext("", new File(".").getAbsolutePath());
        for (String name : new String[]{"front", "back", "page"}) {
            Tomcat.addServlet(context, name, servlet(name));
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

    static final class Jetty {
    static AutoCloseable start(int port) throws Exception {
        final Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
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

    private static HttpServlet servlet(String name) {
        return name.equals("front") ? new FrontServlet() : name.equals("back") ? new BackServlet() : new PageServlet();
    }

    /** Answers an HTML page. */
    public static final class PageServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            response.setContentType("text/html");
            response.getWriter().write("<html><head><title>page</title></head><body>page</body></html>");
        }
    }
}
