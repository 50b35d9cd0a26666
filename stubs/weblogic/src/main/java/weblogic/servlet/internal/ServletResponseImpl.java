// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.servlet.internal;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/** A response held in memory; its body goes to a ChunkOutputWrapper. */
public class ServletResponseImpl implements HttpServletResponse {
    private final ServletRequestImpl request;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<Cookie> cookies = new ArrayList<Cookie>();
    private final ChunkOutputWrapper output = new ChunkOutputWrapper();
    private final ServletOutputStreamImpl outputStream = new ServletOutputStreamImpl(this, output);
    private int status = 200;
    private String characterEncoding = "UTF-8";
    private int bufferSize = 8192;
    private Locale locale = Locale.getDefault();
    private boolean headersWritten;
    private boolean sent;

    public ServletResponseImpl(ServletRequestImpl request) {
        this.request = request;
        request.setResponse(this);
    }

    public ChunkOutputWrapper getOutput() { return output; }

    public List<Cookie> getCookies() { return cookies; }

    public boolean isSent() { return sent; }

    /** Marks the headers as written; called once, before the first body byte. */
    void writeHeaders() throws IOException {
        headersWritten = true;
    }

    /** Ends the response: writes the headers if nothing did yet. */
    public final void send() throws IOException {
        if (!headersWritten) {
            outputStream.sendHeaders();
        }
        sent = true;
    }

    // ServletResponse

    public String getCharacterEncoding() { return characterEncoding; }
    public String getContentType() { return headers.get("Content-Type"); }
    public ServletOutputStream getOutputStream() { return outputStream; }

    public PrintWriter getWriter() {
        return new PrintWriter(new Writer() {
            public void write(char[] cbuf, int off, int len) throws IOException {
                outputStream.ensureHeadersSent();
                output.write(cbuf, off, len);
            }
            public void flush() { }
            public void close() { }
        }, true);
    }

    public void setCharacterEncoding(String charset) { characterEncoding = charset; }

    public void setContentLength(int len) {
        headers.put("Content-Length", String.valueOf(len));
        output.setContentLength(len);
    }

    public void setContentLengthLong(long len) { setContentLength((int) len); }
    public void setContentType(String type) { headers.put("Content-Type", type); }
    public void setBufferSize(int size) { bufferSize = size; }
    public int getBufferSize() { return bufferSize; }
    public void flushBuffer() throws IOException { outputStream.ensureHeadersSent(); }
    public void resetBuffer() { output.reset(); }
    public boolean isCommitted() { return headersWritten; }

    public void reset() {
        headers.clear();
        cookies.clear();
        status = 200;
        output.reset();
    }

    public void setLocale(Locale loc) { locale = loc; }
    public Locale getLocale() { return locale; }

    // HttpServletResponse

    public void addCookie(Cookie cookie) { cookies.add(cookie); }
    public boolean containsHeader(String name) { return headers.containsKey(name); }
    public String encodeURL(String url) { return url; }
    public String encodeRedirectURL(String url) { return url; }
    public String encodeUrl(String url) { return url; }
    public String encodeRedirectUrl(String url) { return url; }
    public void sendError(int sc, String msg) { status = sc; }
    public void sendError(int sc) { status = sc; }

    public void sendRedirect(String location) {
        status = 302;
        headers.put("Location", location);
    }

    public void setDateHeader(String name, long date) { headers.put(name, String.valueOf(date)); }
    public void addDateHeader(String name, long date) { headers.put(name, String.valueOf(date)); }
    public void setHeader(String name, String value) { headers.put(name, value); }
    public void addHeader(String name, String value) { headers.put(name, value); }
    public void setIntHeader(String name, int value) { headers.put(name, String.valueOf(value)); }
    public void addIntHeader(String name, int value) { headers.put(name, String.valueOf(value)); }
    public void setStatus(int sc) { status = sc; }
    public void setStatus(int sc, String sm) { status = sc; }
    public int getStatus() { return status; }
    public String getHeader(String name) { return headers.get(name); }

    public Collection<String> getHeaders(String name) {
        String value = headers.get(name);
        return value == null ? Collections.<String>emptyList() : Collections.singletonList(value);
    }

    public Collection<String> getHeaderNames() { return new ArrayList<String>(headers.keySet()); }
}
