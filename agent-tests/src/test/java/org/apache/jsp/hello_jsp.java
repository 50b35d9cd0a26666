package org.apache.jsp;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.HttpJspPage;

/**
 * A JSP page as a JSP compiler leaves it (hello.jsp, precompiled): its _jspService writes the page; for
 * /fail it records the page's exception where a JSP error page finds it.
 */
public final class hello_jsp implements HttpJspPage {
    private ServletConfig config;

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        if (request.getRequestURI().endsWith("/fail")) {
            request.setAttribute("javax.servlet.jsp.jspException", new IllegalStateException("the page failed"));
            response.setStatus(500);
        }
        response.setContentType("text/html");
        response.getWriter().write("<html><head></head><body>hello</body></html>");
    }

    public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
        _jspService((HttpServletRequest) request, (HttpServletResponse) response);
    }

    public void jspInit() {
    }

    public void jspDestroy() {
    }

    public void init(ServletConfig servletConfig) {
        config = servletConfig;
        jspInit();
    }

    public ServletConfig getServletConfig() {
        return config;
    }

    public String getServletInfo() {
        return "hello.jsp";
    }

    public void destroy() {
        jspDestroy();
    }
}
