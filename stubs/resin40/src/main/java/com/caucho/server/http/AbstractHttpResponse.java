// Stand-in for early Resin 4.0 (com.caucho), not Resin: written from the Calvevo Resin modules' calls, with only the members they and the tests use.
package com.caucho.server.http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The protocol's response: status and headers until writeHeaders sends them, then the body its stream buffered. */
public class AbstractHttpResponse {
    private final AbstractHttpRequest _request;
    private final OutputStream _out;
    private final ResponseStream _stream = new ResponseStream(this);
    int _status = 200;
    final Map<String, List<String>> _headers = new LinkedHashMap<String, List<String>>();
    private long _contentLength = -1;
    private boolean _headersWritten;

    public AbstractHttpResponse(AbstractHttpRequest request, OutputStream out) {
        _request = request;
        _out = out;
    }

    public AbstractHttpRequest getRequest() {
        return _request;
    }

    ResponseStream getResponseStream() {
        return _stream;
    }

    OutputStream getOutputStream() {
        return _out;
    }

    boolean isHeadersWritten() {
        return _headersWritten;
    }

    public void setContentLength(int length) {
        _contentLength = length;
    }

    /** Sends the status line and headers, with the body's length unless one was set; false when they were sent already. */
    public boolean writeHeaders(int length) throws IOException {
        if (_headersWritten) {
            return false;
        }
        _headersWritten = true;
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(_status).append(_status < 400 ? " OK" : " Error").append("\r\n");
        for (Map.Entry<String, List<String>> header : _headers.entrySet()) {
            for (String value : header.getValue()) {
                head.append(header.getKey()).append(": ").append(value).append("\r\n");
            }
        }
        head.append("Content-Length: ").append(_contentLength >= 0 ? _contentLength : length).append("\r\nConnection: close\r\n\r\n");
        _out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        return true;
    }

    void setHeader(String name, String value, boolean add) {
        if (!add || !_headers.containsKey(name)) {
            _headers.put(name, new ArrayList<String>());
        }
        _headers.get(name).add(value);
    }
}
