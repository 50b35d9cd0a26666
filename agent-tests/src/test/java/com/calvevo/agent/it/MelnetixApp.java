package com.calvevo.agent.it;

import com.melnetix.web.oro.Response;
import com.melnetix.web.thor.connector.OutputBuffer;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * A servlet called as a Servlet 2.4 container calls it (076 makes the call a web action with its request and response),
 * writing an HTML page from an offset of a larger buffer through the melnetix stand-in's output buffer (110); the
 * second call answers 404, and a third writes the page as text in two pieces. Prints each page as written.
 */
public class MelnetixApp {
    public static void main(String[] args) throws Exception {
        for (final int status : new int[]{200, 404}) {
            final Page page = new Page();
            new HttpServlet() {
                @Override
                protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                    response.setStatus(status);
                    byte[] html = "..........<html><head><title>page</title></head><body>page</body></html>..".getBytes("ISO-8859-1");
                    page.write(html, 10, html.length - 12);
                }
            }.service(plain(HttpServletRequest.class), new HttpServletResponseWrapper(plain(HttpServletResponse.class)));
            System.out.println(status + " page: " + page.written());
        }
        // the page as text, in two pieces from offsets of a larger string
        final Page text = new Page();
        new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                response.setStatus(200);
                String html = "..........<html><head><title>page</title></head><body>page</body></html>..";
                text.write(html, 10, 6);
                text.write(html, 16, html.length() - 18);
            }
        }.service(plain(HttpServletRequest.class), new HttpServletResponseWrapper(plain(HttpServletResponse.class)));
        System.out.println("text page: " + text.written());
    }

    /** Collects what the servlet writes. */
    static final class Page extends OutputBuffer {
        Page() {
            super(new Response());
        }

        String written() throws IOException {
            return out.toString("ISO-8859-1");
        }
    }

    /** A request or response (a class of the JDK's, which no module weaves) answering a GET of /page in HTML, and nothing else. */
    static <T> T plain(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                Class<?> answer = method.getReturnType();
                return method.getName().equals("getMethod") ? "GET" : method.getName().equals("getRequestURI") ? "/page"
                        : method.getName().equals("getContentType") ? "text/html"
                        : answer == StringBuffer.class ? new StringBuffer("http://127.0.0.1/page") : answer == boolean.class ? Boolean.FALSE
                        : answer == int.class ? Integer.valueOf(-1) : answer == long.class ? Long.valueOf(-1)
                        : answer == java.util.Enumeration.class ? Collections.emptyEnumeration() : null;
            }
        }));
    }
}
