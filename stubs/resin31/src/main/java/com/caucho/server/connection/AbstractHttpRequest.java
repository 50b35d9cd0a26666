// Stand-in for com.caucho.server.connection.AbstractHttpRequest (Resin 3.1), not the library.
package com.caucho.server.connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class AbstractHttpRequest extends HttpServletRequestWrapper {

    private final CauchoResponse response;

    public AbstractHttpRequest(HttpServletRequest request, CauchoResponse response) {
        super(request);
        this.response = response;
    }

    public CauchoResponse getResponse() {
        return response;
    }
}
