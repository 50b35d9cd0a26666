// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.server.http;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/** The servlet response of a protocol response: status, headers and a UTF-8 body; sendError answers the web app's error page. */
public class HttpServletResponseImpl extends HttpServletResponseWrapper implements CauchoResponse {
    private final HttpServletRequestImpl _request;
    private final AbstractHttpResponse _response;
    private PrintWriter _writer;

    public HttpServletResponseImpl(HttpServletRequestImpl request, AbstractHttpResponse response) {
        super(NotHeld.of(HttpServletResponse.class));
        _request = request;
        _response = response;
    }

    public int getStatus() {
        return _response._status;
    }

    public void setStatus(int status) {
        _response._status = status;
    }

    public void setStatus(int status, String message) {
        setStatus(status);
    }

    public void sendError(int status) throws IOException {
        sendError(status, null);
    }

    public void sendError(int status, String message) throws IOException {
        _response.getRequest().getWebApp().getErrorPageManager().sendError(_request, this, status, message);
    }

    public String getHeader(String name) {
        List<String> values = _response._headers.get(name);
        return values == null ? null : values.get(0);
    }

    public Collection<String> getHeaders(String name) {
        List<String> values = _response._headers.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    public Collection<String> getHeaderNames() {
        return new ArrayList<String>(_response._headers.keySet());
    }

    public boolean containsHeader(String name) {
        return _response._headers.containsKey(name);
    }

    public void setHeader(String name, String value) {
        _response.setHeader(name, value, false);
    }

    public void addHeader(String name, String value) {
        _response.setHeader(name, value, true);
    }

    public void addCookie(Cookie cookie) {
        addHeader("Set-Cookie", cookie.getName() + "=" + cookie.getValue() + (cookie.getPath() == null ? "" : "; Path=" + cookie.getPath()));
    }

    public void setContentType(String type) {
        setHeader("Content-Type", type);
    }

    public String getContentType() {
        return getHeader("Content-Type");
    }

    public String getCharacterEncoding() {
        return "UTF-8";
    }

    public void setContentLength(int length) {
        _response.setContentLength(length);
    }

    public ServletOutputStream getOutputStream() {
        return _response.getResponseStream();
    }

    public PrintWriter getWriter() {
        if (_writer == null) {
            _writer = new PrintWriter(new OutputStreamWriter(_response.getResponseStream(), StandardCharsets.UTF_8));
        }
        return _writer;
    }

    public boolean isCommitted() {
        return _response.isHeadersWritten();
    }

    public void resetBuffer() {
        if (_writer != null) {
            _writer.flush();
        }
        _response.getResponseStream().resetBuffer();
    }

    /** Sends the response: its headers, then what was written. */
    public void close() throws IOException {
        if (_writer != null) {
            _writer.flush();
        }
        _response.getResponseStream().close();
    }
}
