// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.server.webapp;

import com.caucho.server.http.CauchoRequest;
import com.caucho.server.http.CauchoResponse;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/** Answers error pages: a servlet's failure as 500 with the exception, an HTTP error with its code and message. */
public class ErrorPageManager {
    public void sendServletError(Throwable e, ServletRequest request, ServletResponse response) throws IOException {
        ((HttpServletResponse) response).setStatus(500);
        page(response, "500 " + e);
    }

    public void sendError(CauchoRequest request, CauchoResponse response, int code, String message) throws IOException {
        response.setStatus(code);
        page(response, code + (message == null ? "" : " " + message));
    }

    private static void page(ServletResponse response, String text) throws IOException {
        response.resetBuffer();
        response.setContentType("text/html");
        response.getWriter().write("<html><body>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</body></html>");
    }
}
