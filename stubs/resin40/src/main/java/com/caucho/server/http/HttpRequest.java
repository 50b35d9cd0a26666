// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.server.http;

import com.caucho.server.webapp.WebApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** One HTTP/1.x request on a connection: reads the request line and headers, has the web app serve it, sends the response and closes. */
public class HttpRequest extends AbstractHttpRequest {
    private final Socket _socket;

    public HttpRequest(WebApp webApp, Socket socket) {
        super(webApp);
        _socket = socket;
    }

    public void handleRequest() throws IOException {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(_socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] line = in.readLine().split(" ");
            _method = line[0];
            int query = line[1].indexOf('?');
            _uri = query < 0 ? line[1] : line[1].substring(0, query);
            _queryString = query < 0 ? null : line[1].substring(query + 1);
            _protocol = line[2];
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                int colon = header.indexOf(':');
                addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
            startRequest(new AbstractHttpResponse(this, _socket.getOutputStream()));
            HttpServletResponseImpl response = getResponseFacade();
            getWebApp().service(getRequestFacade(), response);
            response.close();
            finishRequest();
        } finally {
            _socket.close();
        }
    }

    public String getLocalAddr() {
        return _socket.getLocalAddress().getHostAddress();
    }

    public int getLocalPort() {
        return _socket.getLocalPort();
    }

    public String getRemoteAddr() {
        return _socket.getInetAddress().getHostAddress();
    }

    public int getRemotePort() {
        return _socket.getPort();
    }
}
