/*
 * Intercepts WebLogic's chunked output writer so a RUM script can be inserted into body content as
 * it is written. Each write or print hands its data to CalveVo.renderRUMScript; when the result
 * reports a positive length, the method swaps in the returned content, widens its length argument
 * by that amount and adds it to the tracked content length, then calls the original method. Any
 * rendering failure is logged and the original method still runs.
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

    // content length of the wrapped output, grown by the length of the injected script
    private long clen = (Long)Inspecter.callOriginal();

    public abstract int getCount();

    public void write(byte[] buf, int off, int len) throws IOException {
        try {
            RumMetadata nb = CalveVo.renderRUMScript(off, len, buf);
            // getLength is the number of units added, e.g. a 100-byte write that gains a 50-byte
            // script becomes len 150 and clen grows by 50.
            if ((Integer) nb.getLength()> 0) {
                buf = (byte[]) nb.getContent();
                len += (Integer) nb.getLength();
                // A negative clen is left unchanged rather than adjusted, so only a known
                // non-negative length is grown.
                if ( clen >= 0 ) {
                    clen +=(Integer) nb.getLength();
                }
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic12 render rum error ");
        }
        Inspecter.callOriginal();
    }

    public void print(String content) throws IOException {
        try {
            // Null strings and strings of six characters or fewer skip rendering entirely and are
            // printed as given.
            if ( content!= null && content.length()>6) {
                RumMetadata nb = CalveVo.renderRUMScript(0, content.length(), content);
                if ((Integer) nb.getLength()> 0) {
                    content = (String) nb.getContent();
                    if ( clen >= 0 ) {
                        clen +=(Integer) nb.getLength();
                    }
                }
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic12 render rum error ");
        }
        Inspecter.callOriginal();
    }
    public void write(char[] buf, int off, int len) throws IOException {
        try {
            RumMetadata nb = CalveVo.renderRUMScript(off, len, buf);
            if ((Integer) nb.getLength()> 0) {
                buf = (char[]) nb.getContent();
                len += (Integer) nb.getLength();
                if ( clen >= 0 ) {
                    clen +=(Integer) nb.getLength();
                }
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic12 render rum error ");
        }
        Inspecter.callOriginal();
    }

    /**
     * There is no length parameter here, so only the array and clen change.
     */
    public void write(char[] buf) throws IOException {
        try {
            RumMetadata nb = CalveVo.renderRUMScript(0, buf.length, buf);
            if ((Integer) nb.getLength()> 0) {
                buf = (char[]) nb.getContent();
                if ( clen >= 0 ) {
                    clen +=(Integer) nb.getLength();
                }
            }
        } catch (Exception e) {
            CalveVo.getAgent().getLogger().debug(e, "WebLogic12 render rum error ");
        }
        Inspecter.callOriginal();
    }


}
