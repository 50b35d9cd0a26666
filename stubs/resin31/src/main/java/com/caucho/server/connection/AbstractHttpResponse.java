// Stand-in for com.caucho.server.connection.AbstractHttpResponse (Resin 3.1), not the library.
package com.caucho.server.connection;

import com.caucho.vfs.WriteStream;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbstractHttpResponse implements CauchoResponse {

    protected int statusCode = 200;

    protected String contentType;

    protected final Map<String, String> headers = new LinkedHashMap<String, String>();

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
        os.print("\r\n");
        return false;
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
}
