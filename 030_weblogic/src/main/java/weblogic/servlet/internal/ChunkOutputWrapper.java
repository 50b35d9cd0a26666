/*
 * Intercepts WebLogic's chunked output writes to inject the agent's RUM script into page content.
 * Each overload passes the pending data to CalveVo.renderRUMScript, swaps in the returned content
 * when it reports a positive length, and then lets the server's own write run. Any failure is
 * logged at debug level and the write goes ahead unchanged.
 */
package weblogic.servlet.internal;

import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

@Inspect(type = MatchType.ExactClass)
public abstract class ChunkOutputWrapper {
    public void write(byte[] b, int i, int j) throws IOException {
        try {
            RumMetadata rch = CalveVo.renderRUMScript(i, j, b);
            if (((Integer) rch.getLength()).intValue() > 0) {
                b = (byte[]) rch.getContent();
                // The count grows by the injected amount; for example, writing 100 bytes with a
                // returned length of 50 makes the count 150.
                j += ((Integer) rch.getLength()).intValue();
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic12 render rum error ", new Object[0]);
        }
        
        // The parameters are reassigned above this call, so it must stay last.
        Inspecter.callOriginal();
    }

    public void print(String buf) throws IOException {
        try {
            // Strings of six characters or fewer skip rendering; a replaced string carries its own
            // length, so nothing is added.
            if ((buf != null) && (buf.length() > 6)) {
                RumMetadata rch = CalveVo.renderRUMScript(0, buf.length(), buf);
                if (((Integer) rch.getLength()).intValue() > 0) {
                    buf = (String) rch.getContent();
                }
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic12 render rum error ", new Object[0]);
        }
        
        Inspecter.callOriginal();
    }

    public void write(char[] c, int i, int l) throws IOException {
        try {
            RumMetadata rch = CalveVo.renderRUMScript(i, l, c);
            if (((Integer) rch.getLength()).intValue() > 0) {
                c = (char[]) rch.getContent();
                l += ((Integer) rch.getLength()).intValue();
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic12 render rum error ", new Object[0]);
        }
        
        Inspecter.callOriginal();
    }

    /**
     * With no offset or count, the whole array is offered from index 0 and only the array is
     * replaced.
     */
    public void write(char[] c) throws IOException {
        try {
            RumMetadata rch = CalveVo.renderRUMScript(0,  c.length, c);
            if (((Integer) rch.getLength()).intValue() > 0) {
                c = (char[]) rch.getContent();
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic12 render rum error ", new Object[0]);
        }
        Inspecter.callOriginal();
    }
}
