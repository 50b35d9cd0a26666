/*
 * Intercepts each write and print on the chunked response output so the agent can inject a browser
 * monitoring script into the outgoing content. Each method asks the agent to render the script
 * over the given range, and when the returned length is positive it swaps in the returned content
 * before the original method runs. Any failure is logged at debug level and the original output
 * goes ahead unchanged.
 */
package weblogic.servlet.internal;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

@Inspect
public abstract class ChunkOutputWrapper {


    public void write(byte[] b, int off, int len) throws IOException {
        try {
            RumMetadata rm = CalveVo.renderRUMScript(off, len, b);
            if (0 < (Integer) rm.getLength()) {
                b = (byte[]) rm.getContent();
                // The returned length is added to len, so with len 100 and a returned length of 40
                // the write covers 140.
                len = len + (Integer) rm.getLength();
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", e);
        }
        Inspecter.callOriginal();
    }

    public void print(String data) throws IOException {
        try {
            // Null strings and strings of six characters or fewer skip injection.
            if (data != null && data.length() > 6) {
                RumMetadata rm = CalveVo.renderRUMScript(0, data.length(), data);
                if (0 < (Integer) rm.getLength()) {
                    data = (String) rm.getContent();
                }
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", e);
        }
        Inspecter.callOriginal();
    }

    public void write(char[] b, int off, int len) throws IOException {
        try {
            RumMetadata rm = CalveVo.renderRUMScript(off, len, b);
            if (0 < (Integer) rm.getLength()) {
                b = (char[]) rm.getContent();
                len = len + (Integer) rm.getLength();

            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", e);
        }
        Inspecter.callOriginal();
    }

    public void write(char[] b) throws IOException {
        try {
            // This form takes no length, so only the array is replaced.
            RumMetadata rm = CalveVo.renderRUMScript(0, b.length, b);
            if (0 < (Integer) rm.getLength()) {
                b = (char[]) rm.getContent();
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic10 render rum error:{} ", e);
        }
        Inspecter.callOriginal();
    }
}
