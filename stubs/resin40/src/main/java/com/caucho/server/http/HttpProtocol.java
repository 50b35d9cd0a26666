// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.server.http;

import com.caucho.network.listen.Protocol;
import com.caucho.server.webapp.WebApp;

import java.net.ServerSocket;
import java.net.Socket;

/** HTTP/1.x for one web app: listen() serves each connection accepted on a bound port, one request each, in a thread of its own. */
public class HttpProtocol implements Protocol {
    private final WebApp _webApp;

    public HttpProtocol(WebApp webApp) {
        _webApp = webApp;
    }

    public String getProtocolName() {
        return "http";
    }

    public void listen(final ServerSocket server) {
        Thread accept = new Thread(new Runnable() {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    new HttpRequest(_webApp, socket).handleRequest();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "resin-request").start();
                    } catch (Exception e) {
                        // the port was closed
                    }
                }
            }
        }, "resin-accept-" + server.getLocalPort());
        accept.setDaemon(true);
        accept.start();
    }
}
