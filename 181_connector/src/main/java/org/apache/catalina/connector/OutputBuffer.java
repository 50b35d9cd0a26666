package org.apache.catalina.connector;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

import org.apache.coyote.Response;

@Inspect(type = MatchType.ExactClass)
public abstract class OutputBuffer {

    private Response coyoteResponse;

    public OutputBuffer() {
        // The value from Inspecter.callOriginal() is kept as the coyote response;
        // shouldChangeContentLength allows for it being null.
        coyoteResponse = (Response) Inspecter.callOriginal();
    }


    /**
     * Insert the RUM script into a char buffer before it is written.
     *
     * @param cbuf Char buffer to be written to the response
     * @param off The offset into the buffer
     * @param len The number of characters to write
     *
     * @throws IOException An underlying IOException occurred
     */
    public void write(char cbuf[], int off, int len) throws IOException {
        try {
            // A result length of 0 means nothing was inserted, and the arguments stay as passed.
            RumMetadata<char[], Integer> result = CalveVo.renderRUMScript(off, len, cbuf);
            if (result.getLength() > 0){
                cbuf = result.getContent();
                // The write length grows by the inserted length, e.g. len 100 with a 40-char
                // script becomes 140.
                len += result.getLength();
                // A declared content length must grow by the same amount, e.g. 1000 becomes 1040;
                // -1 (not declared) is left alone.
                if (shouldChangeContentLength()){
                    coyoteResponse.setContentLength(coyoteResponse.getContentLength() + result.getLength());
                }
            }

        } catch (Throwable e){
            CalveVo.getAgent().getLogger().debug("insert script failed: {}", e.getMessage());
        }

        // Continue with the original write, using the possibly updated arguments
        Inspecter.callOriginal();
    }

    /**
     * Insert the RUM script into a String before it is written.
     *
     * @param content The String being written
     * @param off The offset into the String
     * @param len The number of characters to write
     *
     * @throws IOException An underlying IOException occurred
     */
    public void write(String content, int off, int len) throws IOException {
        try {
            // Same insertion as the char[] write, for a String.
            RumMetadata<String, Integer> result = CalveVo.renderRUMScript(off, len, content);
            if (result.getLength() > 0){
                content = result.getContent();
                len += result.getLength();
                if (shouldChangeContentLength()){
                    coyoteResponse.setContentLength(coyoteResponse.getContentLength() + result.getLength());
                }
            }

        } catch (Throwable e){
            CalveVo.getAgent().getLogger().debug("insert script failed: {}", e.getMessage());
        }

        // Continue with the original write, using the possibly updated arguments
        Inspecter.callOriginal();
    }

    /**
     * Insert the RUM script into a byte array before it is written.
     *
     * @param buf Byte array to be written to the response
     * @param offset The offset into the array
     * @param length The number of bytes to write
     *
     * @throws IOException An underlying IOException occurred
     */
    public void write(byte[] buf, int offset, int length) throws IOException {
        try {
            // Same insertion as the char[] write, counted in bytes.
            RumMetadata<byte[], Integer> result = CalveVo.renderRUMScript(offset, length, buf);
            if (result.getLength() > 0){
                buf = result.getContent();
                length += result.getLength();
                if (shouldChangeContentLength()){
                    coyoteResponse.setContentLength(coyoteResponse.getContentLength() + result.getLength());
                }
            }

        } catch (Throwable e){
            CalveVo.getAgent().getLogger().debug("insert script failed: {}", e.getMessage());
        }

        // Continue with the original write, using the possibly updated arguments
        Inspecter.callOriginal();
    }

    /**
     * True only when a response exists and its content length is declared, i.e. not -1.
     */
    private boolean shouldChangeContentLength(){
        return coyoteResponse != null && coyoteResponse.getContentLength() > -1;
    }
}
