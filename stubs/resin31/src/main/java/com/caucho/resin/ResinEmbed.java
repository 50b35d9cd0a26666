// Stand-in for com.caucho.resin.ResinEmbed (Resin 3.1's embedding API), not the library.
package com.caucho.resin;

import com.caucho.server.connection.AbstractHttpRequest;
import com.caucho.server.connection.AbstractHttpResponse;
import com.caucho.server.webapp.WebApp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * An embedded server: start() deploys the web apps (WebApp.init) and listens on the ports, a thread for each
 * connection, which answers one request through its web app and closes.
 */
public class ResinEmbed {

    private final List<PortEmbed> ports = new ArrayList<PortEmbed>();

    private final List<WebAppEmbed> webAppEmbeds = new ArrayList<WebAppEmbed>();

    private final List<WebApp> webApps = new ArrayList<WebApp>();

    private final List<ServerSocket> sockets = new ArrayList<ServerSocket>();

    public void setRootDirectory(String rootDirectory) {
        // the stand-in keeps no files
    }

    public void addPort(PortEmbed port) {
        ports.add(port);
    }

    public void addWebApp(WebAppEmbed webApp) {
        webAppEmbeds.add(webApp);
    }

    public void start() {
        try {
            for (WebAppEmbed embed : webAppEmbeds) {
                WebApp webApp = new WebApp(embed.contextPath);
                for (ServletMappingEmbed mapping : embed.mappings) {
                    for (ServletEmbed servlet : embed.servlets) {
                        if (servlet.name.equals(mapping.servletName)) {
                            webApp.addServlet(servlet.name, servlet.className, mapping.urlPattern);
                        }
                    }
                }
                webApp.init();
                webApps.add(webApp);
            }
            for (PortEmbed port : ports) {
                final ServerSocket socket = new ServerSocket(port.port, 50, InetAddress.getByName(port.address));
                sockets.add(socket);
                daemon(new Runnable() {
                    public void run() {
                        accept(socket);
                    }
                });
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void destroy() {
        for (ServerSocket socket : sockets) {
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    private void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                daemon(new Runnable() {
                    public void run() {
                        handle(socket);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket socket) {
        try {
            AbstractHttpResponse response = new AbstractHttpResponse(socket.getOutputStream());
            AbstractHttpRequest request = new AbstractHttpRequest(socket, response);
            for (WebApp webApp : webApps) {
                if (request.getRequestURI().startsWith(webApp.getContextPath())) {
                    request.setWebApp(webApp);
                    webApp.service(request, response);
                    break;
                }
            }
            socket.close();
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "resin-port");
        thread.setDaemon(true);
        thread.start();
    }
}
