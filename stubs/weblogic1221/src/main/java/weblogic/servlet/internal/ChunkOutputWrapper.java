// Stand-in for Oracle WebLogic 12.2.1, not WebLogic: the WebLogic stand-in's ChunkOutputWrapper as 12.2.1 has it, for 002.
package weblogic.servlet.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** The response body, kept in memory; the declared content length is a {@code long clen}, -1 while unset. */
public class ChunkOutputWrapper {
    private long clen = -1;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public ChunkOutputWrapper() { }

    void setContentLength(int length) {
        clen = length;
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
