// Stand-in for com.caucho.resin.HttpEmbed (Resin 3.1's embedding API), not the library.
package com.caucho.resin;

/** An HTTP port, on an address. */
public class HttpEmbed extends PortEmbed {

    public HttpEmbed(int port, String address) {
        this.port = port;
        this.address = address;
    }
}
