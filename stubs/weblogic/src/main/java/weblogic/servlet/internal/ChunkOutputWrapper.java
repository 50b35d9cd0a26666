// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.servlet.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The response body, kept in memory.
 * The WebLogic modules bind the declared content length under different fields: 038 binds
 * {@code int clen}, 042 binds {@code int contentLength}, 002 binds {@code long clen}. Both int fields
 * are here (set together, -1 while unset); 002's {@code long clen} cannot sit beside {@code int clen}.
 */
public class ChunkOutputWrapper {
    private int clen = -1;
    private int contentLength = -1;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public ChunkOutputWrapper() { }

    void setContentLength(int length) {
        clen = length;
        contentLength = length;
    }

    /** Bytes written so far. */
    public int getCount() { return body.size(); }

    public String getContentAsString() { return new String(body.toByteArray(), StandardCharsets.UTF_8); }

    void reset() { body.reset(); }

    public void write(byte[] buf, int off, int len) throws IOException {
        body.write(buf, off, len);
    }

    public void write(char[] buf, int off, int len) throws IOException {
        print(new String(buf, off, len));
    }

    public void write(char[] buf) throws IOException {
        write(buf, 0, buf.length);
    }

    public void print(String s) throws IOException {
        byte[] bytes = String.valueOf(s).getBytes(StandardCharsets.UTF_8);
        body.write(bytes, 0, bytes.length);
    }
}
