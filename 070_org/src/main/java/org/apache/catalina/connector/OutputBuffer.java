package org.apache.catalina.connector;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.io.IOException;

/**
 * Merged into the container's OutputBuffer. Each write adds the agent's outgoing headers and may
 * insert a RUM script into the chunk before the original write runs.
 */
@Inspect(type = MatchType.ExactClass)
public abstract class OutputBuffer {

    /**
     * The Coyote response.
     */
    @NewField
    private Response _coyoteResponse;

    /**
     * Write the contents of a char array to the specified stream.
     *
     * @param cbuf     Char array to be written
     * @param off      Offset from which to start reading characters
     * @param len      Number of characters to be written
     * @throws      IOException     An I/O error occurred
     */
    public void write(char cbuf[], int off, int len) throws IOException {
        try {
            AgentProxy.getAgent().getAction().addOutResponseHeaders();
            // A positive metadata length means a script was inserted. The returned content
            // replaces the buffer, and len grows by that length.
            RumMetadata metadata = CalveVo.renderRUMScript(off, len, cbuf);
            if ((Integer) metadata.getLength() > 0) {
                cbuf = (char[]) metadata.getContent();
                len += (Integer) metadata.getLength();
                // Only a declared length is changed. For example, a declared 1000 plus an inserted
                // length of 120 becomes 1120.
                if (shouldChangeContentLength()) {
                    _coyoteResponse.setContentLength((int) (_coyoteResponse.getCoyoteResponse().getContentLength() + (Integer) metadata.getLength()));
                }
            }
        } catch (Throwable e) {
            // Any failure is only logged, so the write itself still goes through.
            CalveVo.getAgent().getLogger().debug(e, "insert script failed: {}", e.getMessage());
        }
        Inspecter.callOriginal();
    }

    /**
     * Write the contents of a string to the specified stream.
     *
     * @param cbuf     String to be written
     * @param off      Offset from which to start reading characters
     * @param len      Number of characters to be written
     */
    public void write(String cbuf, int off, int len) throws IOException {
        try {
            AgentProxy.getAgent().getAction().addOutResponseHeaders();
            RumMetadata metadata = CalveVo.renderRUMScript(off, len, cbuf);
            if ((Integer) metadata.getLength() > 0) {
                cbuf = (String) metadata.getContent();
                len += (Integer) metadata.getLength();
                if (shouldChangeContentLength()) {
                    _coyoteResponse.setContentLength((int) (_coyoteResponse.getCoyoteResponse().getContentLength() + (Integer) metadata.getLength()));
                }
            }
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug(e, "insert script failed: {}", e.getMessage());
        }
        Inspecter.callOriginal();
    }

    /**
     * Write the contents of a byte array to the specified stream.
     *
     * @param b        Byte array to be written
     * @param off      Offset from which to start reading bytes
     * @param len      Number of bytes to be written
     * @exception IOException An I/O error occurred
     */
    public void write(byte b[], int off, int len)
            throws IOException {
        try {
            AgentProxy.getAgent().getAction().addOutResponseHeaders();
            RumMetadata metadata = CalveVo.renderRUMScript(off, len, b);
            if ((Integer) metadata.getLength() > 0) {
                b = (byte[]) metadata.getContent();
                len += (Integer) metadata.getLength();
                if (shouldChangeContentLength()) {
                    _coyoteResponse.setContentLength((int) (_coyoteResponse.getCoyoteResponse().getContentLength() + (Integer) metadata.getLength()));
                }
            }
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug(e, "insert script failed: {}", e.getMessage());
        }
        Inspecter.callOriginal();
    }

    /**
     * -1 means no Content-Length was declared, so there is nothing to adjust.
     */
    private boolean shouldChangeContentLength() {
        return _coyoteResponse.getCoyoteResponse().getContentLength() > -1;
    }

    /**
     * Set the associated Coyote response.
     *
     * @param coyoteResponse The Coyote response
     */
    public void setCoyoteResponse(Response coyoteResponse) {
        // Kept in a new field so the write methods can reach the response and adjust its content
        // length. It is stored before the original setter runs.
        _coyoteResponse = coyoteResponse;
        Inspecter.callOriginal();
    }
}
