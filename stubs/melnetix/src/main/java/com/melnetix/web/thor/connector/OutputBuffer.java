// Stand-in for com.melnetix.web.thor.connector.OutputBuffer (a renamed Tomcat 7 org.apache.catalina.connector.OutputBuffer), not the library.
// It only collects what is written, as bytes in the response's character encoding (ISO-8859-1 where none is set, as Tomcat's).
package com.melnetix.web.thor.connector;

import com.melnetix.web.oro.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OutputBuffer {

    private final Response response;

    protected final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public OutputBuffer(Response response) {
        this.response = response;
    }

    public void write(char[] c, int off, int len) throws IOException {
        out.write(new String(c, off, len).getBytes(encoding()));
    }

    public void write(String s, int off, int len) throws IOException {
        out.write(s.substring(off, off + len).getBytes(encoding()));
    }

    public void write(byte[] buf, int off, int len) throws IOException {
        out.write(buf, off, len);
    }

    private String encoding() {
        return response.getCharacterEncoding() == null ? "ISO-8859-1" : response.getCharacterEncoding();
    }

    public Response getResponse() {
        return response;
    }
}
