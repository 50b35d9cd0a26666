// Stand-in for com.ibm.wsspi.genericbnf.HeaderKeys (IBM WebSphere 7), not the library.
package com.ibm.wsspi.genericbnf;

public class HeaderKeys {

    private final String name;

    public HeaderKeys(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
