// Stand-in for com.caucho.resin.ServletEmbed (Resin 3.1's embedding API), not the library.
package com.caucho.resin;

/** A servlet of an embedded web app: its class and name. */
public class ServletEmbed {

    final String className;

    final String name;

    public ServletEmbed(String className, String name) {
        this.className = className;
        this.name = name;
    }
}
