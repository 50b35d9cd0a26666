package org.apache.catalina.connector;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

import org.apache.coyote.Response;

/**
 * The buffer used by Tomcat response. The write methods insert the RUM script
 * into the outgoing content before the original method runs.
 *
 */
@Inspect(type= MatchType.ExactClass )
public abstract class OutputBuffer {



    // --------------------------------------------------------- Public Methods


    /**
     * Write the contents of a char array to the connector.
     *
     * @param cbuf  Array of chars to be sent
     * @param off   Offset
     * @param len   Length
     *
     * @throws IOException  An underlying IOException occurred
     */
    public void write(char cbuf[], int off, int len)
        throws IOException
    {
        try {
            RumMetadata<char[], Integer> rm = CalveVo.renderRUMScript(off, len, cbuf);
            if(rm.getLength()>0) {
                cbuf = rm.getContent();
                // The offset is kept and only the length grows: off 0, len 100 with a 50-char
                // script becomes off 0, len 150.
                len += rm.getLength();
                if(shouldChangeContentLength()) {
                    getResponse().setContentLength(getResponse().getContentLength() + rm.getLength());
                }
            }
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug("insert script failed: {0}", e.getMessage());
        }
        // Parameters are reassigned before this call so the original write receives the
        // script-bearing content and the enlarged length.
        Inspecter.callOriginal(); // original method
    }

    /**
     * Write the contents of a string to the connector.
     *
     * @param from  String to be sent
     * @param start Offset
     * @param end   Length
     *
     * @throws IOException  An underlying IOException occurred
     */
    public void write(String from, int start, int end)
        throws IOException
    {
        try {
            RumMetadata<String, Integer> rm = CalveVo.renderRUMScript(start, end, from);
            if(rm.getLength()>0) {
                from = rm.getContent();
                // Here end is a length, so it grows by the script length just as len does.
                end += rm.getLength();
                if(shouldChangeContentLength()) {
                    getResponse().setContentLength(getResponse().getContentLength() + rm.getLength());
                }
            }
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug("insert script failed: {0}", e.getMessage());
        }
        Inspecter.callOriginal();// original method
    }

    /**
     * Write the contents of a byte array to the connector.
     *
     * @param b     Array of bytes to be sent
     * @param off   Offset
     * @param len   Length
     *
     * @throws IOException  An underlying IOException occurred
     */
    public void write(byte b[], int off, int len)
        throws IOException
    {
        try {
            RumMetadata<byte[], Integer> rm = CalveVo.renderRUMScript(off, len, b);
            if(rm.getLength()>0) {
                b = rm.getContent();
                len += rm.getLength();
                if(shouldChangeContentLength()) {
                    getResponse().setContentLength(getResponse().getContentLength() + rm.getLength());
                }
            }
        } catch (Throwable e) {
            CalveVo.getAgent().getLogger().debug("insert script failed: {0}", e.getMessage());
        }
        Inspecter.callOriginal();// original method
    }


    /**
     * Supplied by the instrumented class; used to read and adjust the declared content length.
     */
    public abstract Response getResponse();

    /**
     * A content length of -1 means none was declared, so only a declared length is raised to match
     * the added script.
     */
    private boolean shouldChangeContentLength() {
        return getResponse().getContentLength()>-1;
    }
}
