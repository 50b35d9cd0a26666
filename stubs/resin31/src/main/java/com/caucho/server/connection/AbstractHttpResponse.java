// Stand-in for com.caucho.server.connection.AbstractHttpResponse (Resin 3.1), not the library.
package com.caucho.server.connection;

import com.caucho.vfs.WriteStream;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;

/** A response buffered whole: finish() writes its headers (writeHeaders) and its body to the connection. */
public class AbstractHttpResponse implements CauchoResponse {

    protected int statusCode = 200;

    protected String contentType;

    protected final Map<String, String> headers = new LinkedHashMap<String, String>();

    private final OutputStream connection;

    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    private final ServletOutputStream out = new ServletOutputStream() {
        @Override
        public void write(int b) {
            body.write(b);
        }
    };

    private PrintWriter writer;

    private boolean committed;

    public AbstractHttpResponse(OutputStream connection) {
        this.connection = connection;
    }

    protected boolean writeHeaders(WriteStream os, int length) throws IOException {
        os.print("HTTP/1.1 " + statusCode + "\r\n");
        if (contentType != null) {
            os.print("Content-Type: " + contentType + "\r\n");
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            os.print(header.getKey() + ": " + header.getValue() + "\r\n");
        }
        if (length >= 0) {
            os.print("Content-Length: " + length + "\r\n");
        }
        os.print("Connection: close\r\n\r\n");
        return false;
    }

    /** Ends the request: writes the headers, then the body. */
    public void finish() {
        try {
            if (writer != null) {
                writer.flush();
            }
            committed = true;
            WriteStream os = new WriteStream(new BufferedOutputStream(connection));
            writeHeaders(os, body.size());
            body.writeTo(os);
            os.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContentType() {
        return contentType;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setStatus(int status) { statusCode = status; }
    public void setStatus(int status, String message) { statusCode = status; }
    public void sendError(int status) { statusCode = status; }
    public void sendError(int status, String message) { statusCode = status; }
    public void sendRedirect(String location) { statusCode = 302; setHeader("Location", location); }
    public void setContentType(String type) { contentType = type; }
    public ServletOutputStream getOutputStream() { return out; }
    public PrintWriter getWriter() {
        if (writer == null) {
            writer = new PrintWriter(new OutputStreamWriter(out, Charset.forName(getCharacterEncoding())));
        }
        return writer;
    }
    public String getCharacterEncoding() { return "ISO-8859-1"; }
    public void setCharacterEncoding(String encoding) { }
    public void setContentLength(int length) { }
    public void setBufferSize(int size) { }
    public int getBufferSize() { return body.size(); }
    public void flushBuffer() { }
    public void resetBuffer() { body.reset(); }
    public boolean isCommitted() { return committed; }
    public void reset() { body.reset(); headers.clear(); statusCode = 200; }
    public void setLocale(Locale locale) { }
    public Locale getLocale() { return Locale.getDefault(); }
    public void addCookie(Cookie cookie) { setHeader("Set-Cookie", cookie.getName() + "=" + cookie.getValue()); }
    public boolean containsHeader(String name) { return headers.containsKey(name); }
    public String encodeURL(String url) { return url; }
    public String encodeRedirectURL(String url) { return url; }
    public String encodeUrl(String url) { return url; }
    public String encodeRedirectUrl(String url) { return url; }
    public void setDateHeader(String name, long date) { setHeader(name, String.valueOf(date)); }
    public void addDateHeader(String name, long date) { setDateHeader(name, date); }
    public void addHeader(String name, String value) { setHeader(name, value); }
    public void setIntHeader(String name, int value) { setHeader(name, String.valueOf(value)); }
    public void addIntHeader(String name, int value) { setIntHeader(name, value); }
}
