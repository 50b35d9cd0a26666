// Stand-in for Oracle WebLogic, not WebLogic: written for the Calvevo WebLogic modules, with only the members their weave and helper classes use.
package weblogic.servlet.internal;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

/** The response's output stream: sends the headers before the first byte, then writes to the ChunkOutputWrapper. */
public class ServletOutputStreamImpl extends ServletOutputStream {
    private final ServletResponseImpl response;
    private final ChunkOutputWrapper output;
    private boolean headersSent;

    public ServletOutputStreamImpl(ServletResponseImpl response, ChunkOutputWrapper output) {
        this.response = response;
        this.output = output;
    }

    void sendHeaders() throws IOException {
        headersSent = true;
        response.writeHeaders();
    }

    void ensureHeadersSent() throws IOException {
        if (!headersSent) {
            sendHeaders();
        }
    }

    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        ensureHeadersSent();
        output.write(b, off, len);
    }

    public boolean isReady() { return true; }

    public void setWriteListener(WriteListener writeListener) { }
}
