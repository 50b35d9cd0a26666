// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.network.listen;

import java.net.InetAddress;
import java.net.ServerSocket;

/** A port of the server, speaking its protocol: bind() opens it on 127.0.0.1. */
public class SocketLinkListener {
    protected int _port;
    protected Protocol _protocol;
    private ServerSocket _serverSocket;

    public SocketLinkListener(int port, Protocol protocol) {
        _port = port;
        _protocol = protocol;
    }

    public void bind() throws Exception {
        _serverSocket = new ServerSocket(_port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public ServerSocket getServerSocket() {
        return _serverSocket;
    }
}
