// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.network.listen;

/** The TCP port of the later early-4.0 versions, binding as its base does. */
public class TcpSocketLinkListener extends SocketLinkListener {
    public TcpSocketLinkListener(int port, Protocol protocol) {
        super(port, protocol);
    }

    @Override
    public void bind() throws Exception {
        super.bind();
    }
}
