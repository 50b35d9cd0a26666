// Stand-in for com.caucho.resin.PortEmbed (Resin 3.1's embedding API), not the library.
package com.caucho.resin;

/** A port the embedded server listens on. */
public abstract class PortEmbed {

    protected int port;

    protected String address;
}
